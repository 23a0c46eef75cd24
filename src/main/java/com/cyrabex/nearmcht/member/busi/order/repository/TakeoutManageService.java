/*
 * Declares the Retrofit 1 endpoints for takeout food items and for the activities attached to
 * them. Items can be listed, created, updated and deleted; activities can be listed, created,
 * updated and switched in status, and their tags and available time slots can be read. List calls
 * page with an offset and a page size, and writes are form-encoded POSTs. Each call blocks and
 * returns a ResponseDataWrapper, which OrderRepoImp unwraps inside an Observable. atype on the
 * item list is a nullable Integer so it can be left out, while available_date and available_time
 * are strings holding two-element bracketed lists built by OrderRepoImp.
 */
package com.cyrabex.nearmcht.member.busi.order.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.order.entity.ATagList;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityAvailableTime;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityInfo;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityInfoList;
import com.cyrabex.nearmcht.member.busi.order.entity.FoodInfo;
import com.cyrabex.nearmcht.member.busi.order.entity.FoodInfoList;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Item ids are a String in updateFood but an int in deleteFood and addActivity, and the activity
 * list sends its page size under PAGE_SIZE rather than pagesize.
 */
public interface TakeoutManageService {
    //外卖商品列表
    @GET("/qmm/near/item/list")
    ResponseDataWrapper<FoodInfoList> getFoodList(@Query("offset") int offset, @Query("pagesize") int pagesize, @Query("atype") Integer atype);

    //添加新的商品信息
    @FormUrlEncoded
    @POST("/qmm/near/item/new")
    ResponseDataWrapper<FoodInfo> addFood(@Field("title") String title, @Field("descr") String desc, @Field("price") float price, @Field("images") String images);

    //更新商品信息
    @FormUrlEncoded
    @POST("/qmm/near/item/update")
    ResponseDataWrapper<FoodInfo> updateFood(@Field("item_id") String itemID, @Field("title") String title, @Field("descr") String desc, @Field("price") float price, @Field("images") String images);

    //删除商品
    @FormUrlEncoded
    @POST("/qmm/near/item/delete")
    ResponseDataWrapper<FoodInfo> deleteFood(@Field("item_id") int itemID);


    //获取外卖活动或特价活动列表
    @GET("/qmm/near/activity/list")
    ResponseDataWrapper<ActivityInfoList> getTakeOutList(@Query("status") int status, @Query("offset") int offset, @Query("PAGE_SIZE") int pagesize);

    //查询活动标签信息
    @GET("/qmm/near/activity/atag_list")
    ResponseDataWrapper<ATagList> getAtagList(@Query("atype") int atype);

    //创建新的活动
    @FormUrlEncoded
    @POST("/qmm/near/activity/new")
    ResponseDataWrapper<ActivityInfo> addActivity(@Field("item_id") int itemId,
                                                  @Field("atype") int atype, @Field("atag") int atag, @Field("price") float price,
                                                  @Field("daily_quantity") int daily_quantity,
                                                  @Field("available_date") String available_date, @Field("available_time") String available_time);

    //更新活动内容
    @FormUrlEncoded
    @POST("/qmm/near/activity/update")
    ResponseDataWrapper<ActivityInfo> updateActivity(@Field("activity_id") int activityId,  @Field("atag") int atag, @Field("price") float price,
                                                     @Field("daily_quantity") int daily_quantity,
                                                     @Field("available_date") String available_date, @Field("available_time") String available_time);

    //更新活动状态
    @FormUrlEncoded
    @POST("/qmm/near/activity/transtatus")
    ResponseDataWrapper<ActivityInfo> modifyActivityStatus(@Field("activity_id") int activityId, @Field("status") int status);

    //获取外卖活动可用时间段
    @GET("/qmm/near/activity/available_time")
    ResponseDataWrapper<ActivityAvailableTime> getAvailableTime();

}
