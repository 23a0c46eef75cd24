/*
 * Declares the points-card activity's HTTP endpoints as a Retrofit interface with synchronous
 * methods, each returning a ResponseDataWrapper around its entity. POST methods are form-encoded
 * and take @Field values; GET methods take @Query values. SetPointRepoImp calls each method inside
 * an Observable and converts numbers to the strings these fields expect.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointCreateEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointDetailEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointExchangeListEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointExtendEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointListEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointRedeemListEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointStopEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface SetPointService {


    /**
     * The isFirst flag string is sent in obtain_limit, and changgeTo in goods_name. Fields are
     * form-encoded.
     */
    @FormUrlEncoded
    @POST("/mchnt/card/v1/actv_create")
    ResponseDataWrapper<SetPointCreateEntity> createCard(
            @Field("obtain_amt") String setPointGet,
            @Field("obtain_limit") String isFirst,
            @Field("goods_name") String changgeTo,
            @Field("goods_amt") String setPointUsed,
            @Field("start_time") String startTime,
            @Field("expire_time") String endTime,
            @Field("exchange_pt") String perScore);

    /**
     * Uses the same form fields as actv_create, except that id replaces exchange_pt, so this call
     * cannot change the per-score value.
     */
    @FormUrlEncoded
    @POST("/mchnt/card/v1/actv_change")
    ResponseDataWrapper<SetPointCreateEntity> updateCardInfo(
            @Field("obtain_amt") String setPointGet,
            @Field("obtain_limit") String isFirst,
            @Field("goods_name") String changgeTo,
            @Field("goods_amt") String setPointUsed,
            @Field("start_time") String startTime,
            @Field("expire_time") String endTime,
            @Field("id") String id);

    /**
     * order goes in order_type and keyWord goes in order_field; pagesize and page control paging.
     */
    @GET("/mchnt/card/v1/customer_list")
    ResponseDataWrapper<SetPointRedeemListEntity> memberRedeemList(@Query("id") String activityId,
                                                                   @Query("order_type") String order,
                                                                   @Query("order_field") String keyWord,
                                                                   @Query("pagesize") int fetchSize,
                                                                   @Query("page") int page);

    @GET("/mchnt/card/v1/exchange_list")
    ResponseDataWrapper<SetPointExchangeListEntity> memberExchangeList(@Query("id") String activityId,
                                                                   @Query("pagesize") int fetchSize,
                                                                   @Query("page") int page);


    /**
     * orderId is sent as id and qrCode as code.
     */
    @FormUrlEncoded
    @POST("/mchnt/card/v1/exchange_goods")
    ResponseDataWrapper<Object> memberExchangeGood(@Field("id") String orderId,
                                                   @Field("code") String qrCode);



    /**
     * The new end date goes in expire_time, the same field that actv_create uses for the end time.
     */
    @FormUrlEncoded
    @POST("/mchnt/card/v1/actv_extend")
    ResponseDataWrapper<SetPointExtendEntity> activityTimeExtend(@Field("id") String activityId,
                                                                 @Field("expire_time") String newDate);

    /**
     * The stop date also uses expire_time, next to the statement text. The stop presenter sends an
     * empty expire_time for an immediate stop.
     */
    @FormUrlEncoded
    @POST("/mchnt/card/v1/actv_close")
    ResponseDataWrapper<SetPointStopEntity> activityStop(@Field("id") String activityId,
                                                                 @Field("expire_time") String endTime,
                                                                 @Field("statement") String message);

    /**
     * The status argument is sent as the state query and the state argument as status, so callers
     * must pass values by this mapping, not by the Java parameter names.
     */
    @GET("/mchnt/card/v1/actv_list")
    ResponseDataWrapper<SetPointListEntity> setPointActs(@Query("state") int status,
                                                                 @Query("status") int state,
                                                                 @Query("pagesize") int pageSize,
                                                                 @Query("page") int pageNum);

    /**
     * Fetches actv_index with no parameters.
     */
    @GET("/mchnt/card/v1/actv_index")
    ResponseDataWrapper<SetPointDetailEntity> memberCard();



}
