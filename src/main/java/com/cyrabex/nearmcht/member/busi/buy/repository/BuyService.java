/*
 * Declares the Retrofit endpoints for member recharge goods, orders, promo codes, order queries
 * and purchase history. Each method is synchronous and returns a parsed ResponseDataWrapper,
 * except openMemberService, which returns the raw Response so the repository can read the body
 * itself. The two create_order calls are form-encoded POSTs; every other call is a GET whose
 * arguments become query parameters.
 */
package com.cyrabex.nearmcht.member.busi.buy.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.buy.entity.BuyHistoryEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.BuyTakeOrderEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.CheapCodeEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.OrderStatusEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.QueryOrderEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceChooseEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceListEntity;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Each method's annotation gives the HTTP verb and path, and its parameter annotations give the
 * wire names, so renaming a Java parameter changes nothing sent.
 */
public interface BuyService {

    /**
     * This is the v1 goods list, parsed as ServiceListEntity. The v2 path below returns a
     * different entity type.
     */
    @GET("/mchnt/recharge/v1/goods_info")
    ResponseDataWrapper<ServiceListEntity> getMemberServiceList();

    /**
     * The v2 goods endpoint, parsed as ServiceEntity rather than ServiceListEntity.
     */
    @GET("/mchnt/recharge/v2/goods_info")
    ResponseDataWrapper<ServiceEntity> memberServiceInfo();

    @FormUrlEncoded
    @POST("/mchnt/recharge/v2/create_order")
    ResponseDataWrapper<BuyTakeOrderEntity> takeMemberServiceOrder(@Field("goods_code") String goodsCode,
                                                            @Field("price_code") String priceCode, @Field("promo_code") String promoCode);

    /**
     * order status
     *
     * @param syssn
     */
    @GET("/mchnt/recharge/v1/query")
    ResponseDataWrapper<OrderStatusEntity> queryOrderStatus(@Query("syssn") String syssn);

    /**
     * v1
     *
     * @param status
     * @param pagesize
     * @param page
     * @return
     */
    @GET("/mchnt/recharge/v1/record")
    ResponseDataWrapper<BuyHistoryEntity> purchaseHistory(@Query("status") String status, @Query("pagesize") String pagesize,
                                                          @Query("page") String page);

    /**
     * check cheap code
     * @param goodsCode goodscode
     * @param priceCode pricecode
     * @param promoCode promocode
     * @return
     */
    @GET("/mchnt/recharge/v2/promo_code")
    ResponseDataWrapper<CheapCodeEntity> checkCheapCode(@Query("goods_code") String goodsCode,
                                     @Query("price_code") String priceCode, @Query("promo_code") String promoCode);

    /**
     * service choose
     * @param goodsCode
     * @param timeType
     * @param promoCode
     * @return
     */
    @GET("/mchnt/recharge/v2/preview")
    ResponseDataWrapper<ServiceChooseEntity> memberServiceChoose(@Query("goods_code") String goodsCode,
                                      @Query("price_code") String timeType, @Query("promo_code") String promoCode);

    /**
     * old version check cheap code
     * @param goodsCode
     * @param timeType
     * @param promoCode
     * @return
     */
    @GET("/mchnt/recharge/v1/promo_code")
    ResponseDataWrapper<CheapCodeEntity> checkCheapCodeOld(@Query("goods_code") String goodsCode,
                                                           @Query("price_code") String timeType, @Query("promo_code") String promoCode);

    /**
     * Returns the raw Retrofit Response instead of a wrapper, so BuyServiceRepoImp decodes the
     * body bytes and parses both the wrapper and its data object itself.
     */
    @FormUrlEncoded
    @POST("/mchnt/recharge/v1/create_order")
    Response openMemberService(@Field("goods_code") String goodsCode, @Field("price_code")String priceCode);

    /**
     * Shares the v1 query path with queryOrderStatus. Only the entity the JSON is parsed into
     * differs, QueryOrderEntity here and OrderStatusEntity there.
     */
    @GET("/mchnt/recharge/v1/query")
    ResponseDataWrapper<QueryOrderEntity> queryMemberService(@Query("syssn")String syssn);
}
