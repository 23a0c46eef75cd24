/*
 * Describes the coupon activity HTTP endpoints as a Retrofit interface. Each method returns its
 * ResponseDataWrapper directly, so a call blocks the calling thread until the response is parsed.
 */
package com.cyrabex.nearmcht.member.busi.coupon.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponActivityCancelEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponCreateEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponDetailEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponListEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponTemplateEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CustomersEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface CouponService {

    @FormUrlEncoded
    @POST("/mchnt/activity/create")
    ResponseDataWrapper<CouponCreateEntity> createCouponActivity(
            @Field("title")String title,
            @Field("total_amt") String budgetAll,
            @Field("amt_min") String minMoney,
            @Field("amt_max") String maxMoney,
            @Field("obtain_limit_amt") String getCouponConditionMoney,
            @Field("use_limit_amt") String useCouponConditionMoney,
            @Field("coupon_lifetime") String couponValidDay,
            @Field("start_time") String activityStartTime,
            @Field("expire_time")String activityEndTime,
            @Field("type")String type,
            @Field("coupon_offset")String effectiveTime);

    /**
     * Cancelling is a form POST to the change path that carries only the activity id.
     */
    @FormUrlEncoded
    @POST("/mchnt/activity/change")
    ResponseDataWrapper<CouponActivityCancelEntity> cancelCouponActivity(
            @Field("id")String coupon_activity_id);

    /**
     * Query parameters are appended to the URL, and the status argument is sent under the name
     * state.
     */
    @GET("/mchnt/activity/list")
    ResponseDataWrapper<CouponListEntity> getActivityList(
            @Query("state")int status,
            @Query("pagesize")int pagesize,
            @Query("page")int page);

    @GET("/mchnt/activity/info")
    ResponseDataWrapper<CouponDetailEntity> getActivityDetail(
            @Query("id")String id);

    /**
     * Pages through the customers of one activity, identified by activity_id.
     */
    @GET("/mchnt/activity/customer")
    ResponseDataWrapper<CustomersEntity> getCustomers(
            @Query("activity_id")String activity_id,
            @Query("pagesize")int pagesize,
            @Query("page")int page);

    /**
     * The limit argument is sent as mode, not under its own name.
     */
    @GET("/mchnt/activity/template")
    ResponseDataWrapper<CouponTemplateEntity> getCouponTemplate(
            @Query("start_time")String start_time,
            @Query("expire_time")String expire_time,
            @Query("mode")int limit);
}
