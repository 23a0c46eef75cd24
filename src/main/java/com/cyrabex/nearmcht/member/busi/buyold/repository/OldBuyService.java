/*
 * Declares the blocking Retrofit endpoints for the member purchase flow: fetching goods info,
 * creating an order, querying its status by syssn, checking a promo code and paging purchase
 * records. Each call returns the server's ResponseDataWrapper directly on the calling thread.
 * Paths are relative and resolve against the base URL of the Retrofit instance that builds the
 * service.
 */
package com.cyrabex.nearmcht.member.busi.buyold.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.buy.entity.BuyHistoryEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.BuyTakeOrderEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.CheapCodeEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.OrderStatusEntity;
import com.cyrabex.nearmcht.member.busi.buyold.entity.OldMemberPayEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface OldBuyService {

    @GET("/mchnt/recharge/v1/goods_info")
    ResponseDataWrapper<OldMemberPayEntity> oldMemberServiceInfo();

    /**
     * Form-encoded, so the three codes travel in the POST body rather than the query string.
     */
    @FormUrlEncoded
    @POST("/mchnt/recharge/v1/create_order")
    ResponseDataWrapper<BuyTakeOrderEntity> oldTakeMemberServiceOrder(@Field("goods_code") String goods_code,
                                                                   @Field("price_code") String price_code,
                                                                   @Field("promo_code") String promo_code);

    @GET("/mchnt/recharge/v1/query")
    ResponseDataWrapper<OrderStatusEntity> queryOrderStatus(@Query("syssn") String syssn);

    @GET("/mchnt/recharge/v1/promo_code")
    ResponseDataWrapper<CheapCodeEntity> checkCheapCodeOld(@Query("goods_code") String goods_code,
                                                        @Query("price_code") String price_code,
                                                        @Query("promo_code") String promo_code);

    /**
     * Status and both paging values are passed as strings and appended as query parameters.
     */
    @GET("/mchnt/recharge/v1/record")
    ResponseDataWrapper<BuyHistoryEntity> purchaseHistory(@Query("status") String status,
                                                          @Query("pagesize") String pagesize,
                                                          @Query("page") String page);
}
