/*
 * Declares Retrofit endpoints for activity management and special-sale redemption. Each method
 * returns a ResponseDataWrapper directly, so with this Retrofit API the call runs synchronously on
 * the calling thread, and callers must keep it off the main thread. The GET methods send their
 * parameters as query strings, and the POST methods send form fields.
 */
package com.cyrabex.nearmcht.member.busi.notify.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleOrder;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleOrderList;
import com.cyrabex.nearmcht.member.busi.order.entity.ATagList;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityAvailableTime;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityInfo;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityInfoList;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface NearService {
    @GET("/qmm/near/activity/atag_list")
    ResponseDataWrapper<ATagList> getAtagList(@Query("atype") int atype);

    /**
     * Query key names are sent exactly as written, so offset and PAGE_SIZE must match the server's
     * names case for case.
     */
    @GET("/qmm/near/activity/list")
    ResponseDataWrapper<ActivityInfoList> getTakeOutList(@Query("status") int status,
                                                         @Query("offset") int offset,
                                                         @Query("PAGE_SIZE") int pageSize);

    @GET("/qmm/near/activity/available_time")
    ResponseDataWrapper<ActivityAvailableTime> getAvailableTime();

    /**
     * FormUrlEncoded makes the Field values a form body. The float price and the int values are
     * sent as their string forms, and the date and time strings pass through unformatted.
     */
    @FormUrlEncoded
    @POST("/qmm/near/activity/new")
    ResponseDataWrapper<ActivityInfo> addActivity(@Field("item_id") int item_id,
                                                  @Field("atype") int atype,
                                                  @Field("atag") int atag,
                                                  @Field("price") float price,
                                                  @Field("daily_quantity") int daily_quantity,
                                                  @Field("available_date") String available_date,
                                                  @Field("available_time") String available_time);
    /**
     * Takes the same fields as addActivity, except that the activity is named by activity_id and
     * item_id and atype are not sent.
     */
    @FormUrlEncoded
    @POST("/qmm/near/activity/update")
    ResponseDataWrapper<ActivityInfo> updateActivity(@Field("activity_id") int activityId,
                                                     @Field("atag") int atag,
                                                     @Field("price") float price,
                                                     @Field("daily_quantity") int daily_quantity,
                                                     @Field("available_date") String available_date,
                                                     @Field("available_time") String available_time);
    /**
     * Sends only the activity id and the new status value.
     */
    @FormUrlEncoded
    @POST("/qmm/near/activity/transtatus")
    ResponseDataWrapper<ActivityInfo> modifyActivityStatus(@Field("activity_id") int activityId,
                                                           @Field("status") int status);

    /**
     * Returns one page of redemption orders; the repository reads the blocks of the returned list.
     */
    @GET("/qmm/order/redeem_orders_v2")
    ResponseDataWrapper<SpecialSaleOrderList> specialSaleRedeemOrders(@Query("offset") int offset,
                                                                      @Query("limit") int limit);

    /**
     * The activity id travels as a string query value; NotifyRepoImp routes special-sale detail
     * here.
     */
    @GET("/qmm/sale_detail")
    ResponseDataWrapper<SpecialSaleEntity> specialSaleDetail(@Query("activity_id") String activityId);

    /**
     * Sends the code as the rcode form field; NotifyRepoImp passes it on unchanged.
     */
    @FormUrlEncoded
    @POST("/qmm/order/redeem")
    ResponseDataWrapper<SpecialSaleOrder> specialSaleRedeem(@Field("rcode") String rcode);
}
