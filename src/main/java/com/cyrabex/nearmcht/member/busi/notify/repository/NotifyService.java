/*
 * Declares the notify endpoints as Retrofit 1 calls. GET endpoints read type lists, summaries,
 * paged lists, detail, rule configs and previews. Form-encoded POSTs create, change and delete
 * notification coupons and special sales. Every method returns a ResponseDataWrapper, and the
 * create, change and delete calls use its raw type, so callers get no typed data back from them.
 */
package com.cyrabex.nearmcht.member.busi.notify.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponCreateConfigEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponListEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponPreEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponSummary;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifySummary;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyType;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleCreateConfigEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleList;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleSummary;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 1 interface for the notification coupons and special sales on the o server. Every call
 * is synchronous.
 */
public interface NotifyService {

    /**
     * The notification kinds the merchant can pick from, each with a type, title and description.
     */
    @GET("/mchnt/notify/type_list")
    ResponseDataWrapper<List<NotifyType>> getTypeList();

    /**
     * Counts across all notification kinds, unlike notifySummary, which counts coupons only.
     */
    @GET("/mchnt/notify/summary")
    ResponseDataWrapper<NotifySummary> getSummary();

    /**
     * Total and running counts of notification coupons only.
     */
    @GET("/mchnt/notify/coupon/summary")
    ResponseDataWrapper<NotifyCouponSummary> notifySummary();

    /**
     * offset and limit page the list: with limit 20, the third page asks for offset 40.
     */
    @GET("/mchnt/notify/coupon/list")
    ResponseDataWrapper<NotifyCouponListEntity> notifyCoupons(@Query("offset") int offset, @Query("limit") int limit);

    @FormUrlEncoded
    @POST("/mchnt/notify/coupon/create")
    ResponseDataWrapper createCoupon(@Field("name") String name, @Field("count") String count,
                                     @Field("content") String content);

    /**
     * Loads one notification coupon by its id for the detail view.
     */
    @GET("/mchnt/notify/coupon/info")
    ResponseDataWrapper<NotifyCouponEntity> couponDetail(@Query("id") String id);

    /**
     * Returns the count choices and the maximum content length that the create form offers.
     */
    @GET("/mchnt/notify/coupon/rule")
    ResponseDataWrapper<NotifyCouponCreateConfigEntity> couponCreateConfig();

    /**
     * Returns the preview blocks directly as a list of PreShow, not wrapped in a
     * NotifyCouponPreEntity.
     */
    @GET("/mchnt/notify/coupon/preview")
    ResponseDataWrapper<List<NotifyCouponPreEntity.PreShow>> couponPreConfig();

    @FormUrlEncoded
    @POST("/mchnt/notify/coupon/delete")
    ResponseDataWrapper delCoupon(@Field("id") String activityId);

    /**
     * Returns the coupon and service choices and the maximum daily amount for a new special sale.
     */
    @GET("/mchnt/notify/sale/rule")
    ResponseDataWrapper<SpecialSaleCreateConfigEntity> specialSaleCreateConfig();

    /**
     * Pages the same way as notifyCoupons: offset 40 with limit 20 asks for the third page of 20.
     */
    @GET("/mchnt/notify/sale/list")
    ResponseDataWrapper<SpecialSaleList> notifySpecialSaleList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Total, running and redeemed counts over the special sales.
     */
    @GET("/mchnt/notify/sale/summary")
    ResponseDataWrapper<SpecialSaleSummary> notifySpecialSaleSummary();

    @FormUrlEncoded
    @POST("/mchnt/notify/sale/delete")
    ResponseDataWrapper delSpecialSale(@Field("id") String activityId);

    /**
     * Posts eleven form fields. dailyAmounts is the only int, and the dates, times and the
     * login_action, task_id and menu_id values are strings sent as given.
     */
    @FormUrlEncoded
    @POST("/mchnt/notify/sale/create")
    ResponseDataWrapper createSpecialSale(@Field("name") String name, @Field("start_date") String startDate,
                                          @Field("end_date") String endDate, @Field("start_time") String startTime,
                                          @Field("end_time") String endTime, @Field("daily_amounts") int dailyAmounts,
                                          @Field("coupon") String coupon, @Field("service") String service,
                                          @Field("login_action") String loginAction, @Field("task_id") String taskId,
                                          @Field("menu_id") String menuId);

    /**
     * Takes the same fields as createSpecialSale with the sale's id first, so a change sends the
     * full set of fields, not just the edited ones.
     */
    @FormUrlEncoded
    @POST("/mchnt/notify/sale/change")
    ResponseDataWrapper changeSpecialSale(@Field("id") String id, @Field("name") String name,
                                          @Field("start_date") String startDate, @Field("end_date") String endDate,
                                          @Field("start_time") String startTime, @Field("end_time") String endTime,
                                          @Field("daily_amounts") int dailyAmounts, @Field("coupon") String coupon,
                                          @Field("service") String service, @Field("login_action") String loginAction,
                                          @Field("task_id") String taskId, @Field("menu_id") String menuId);
}
