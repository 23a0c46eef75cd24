/*
 * Retrofit 1 declaration of the trade HTTP endpoints; each method returns the parsed body rather
 * than a callback or Observable, so it runs synchronously and blocks the calling thread. Pay
 * server calls post form-encoded bodies built from the request classes, which are maps, and each
 * entry becomes one form field. Query and merchant server calls wrap their payload in
 * ResponseDataWrapper and take their arguments as URL query parameters, or for addNote as two
 * single form fields.
 */
package com.cyrabex.nearmcht.trade.network;

import com.cyrabex.essential.data.entity.ShopList;
import com.cyrabex.essential.data.entity.operatror.OperatorList;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.trade.entity.BaiduRefundEntity;
import com.cyrabex.nearmcht.trade.entity.CloseQrcodeAlipayEntity;
import com.cyrabex.nearmcht.trade.entity.CloseQrcodeEntity;
import com.cyrabex.nearmcht.trade.entity.CloseQrcodeWeChatEntity;
import com.cyrabex.nearmcht.trade.entity.CloseScanOrderEntity;
import com.cyrabex.nearmcht.trade.entity.CreateQrcodeAlipayOrderEntity;
import com.cyrabex.nearmcht.trade.entity.CreateQrcodeOrderEntity;
import com.cyrabex.nearmcht.trade.entity.CreateQrcodeWeChatOrderEntity;
import com.cyrabex.nearmcht.trade.entity.CreateScanOrderEntity;
import com.cyrabex.nearmcht.trade.entity.OrderQueryEntity;
import com.cyrabex.nearmcht.trade.entity.PayCustomerInfoEntity;
import com.cyrabex.nearmcht.trade.entity.PayRefundHistoryList;
import com.cyrabex.nearmcht.trade.entity.RefundEntity;
import com.cyrabex.nearmcht.trade.entity.TradeInfo;
import com.cyrabex.nearmcht.trade.entity.TradeListEntity;
import com.cyrabex.nearmcht.trade.entity.TradeMoreEntity;
import com.cyrabex.nearmcht.trade.entity.TradeStatResultEntity;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * One interface for the three trade servers: the pay server (orders, refunds), the trade query
 * server (lists, details, statistics) and the merchant server (customers, shops, operators).
 */
public interface PayNetService {

    // ---- pay server ----
    @FormUrlEncoded
    @POST("/trade/v1/payment")
    CreateScanOrderEntity createScanOrder(@FieldMap CreateScanOrderRequest request);

    /**
     * Generic QR order, as opposed to the provider-specific create calls below; its close
     * counterpart is qrcode/close.
     */
    @FormUrlEncoded
    @POST("/trade/v1/qrcode/create")
    CreateQrcodeOrderEntity createCommonQrcodeOrder(@FieldMap CommonCreateQrcodeOrderRequest request);

    /**
     * Closes a scan order, for example one still waiting for the customer to confirm.
     */
    @FormUrlEncoded
    @POST("/trade/v1/close")
    CloseScanOrderEntity closeScanOrder(@FieldMap CloseScanOrderRequest request);

    /**
     * Alipay precreate is paired with the alipay/cancel endpoint below for a code that was never
     * paid.
     */
    @FormUrlEncoded
    @POST("/trade/v1/alipay/precreate")
    CreateQrcodeAlipayOrderEntity createQrcodeAlipayOrder(@FieldMap AlipayCreateOrderRequest request);

    @FormUrlEncoded
    @POST("/trade/v1/alipay/cancel")
    CloseQrcodeAlipayEntity closeQrcodeAlipayOrder(@FieldMap AlipayOrderCancelRequest request);

    /**
     * WeChat order; the form holds the BasePayRequest fields plus product_desc, and closing goes
     * through weixin/close.
     */
    @FormUrlEncoded
    @POST("/trade/v1/weixin/create")
    CreateQrcodeWeChatOrderEntity createWeChatOrder(@FieldMap WxPayCreateOrderRequest request);

    @FormUrlEncoded
    @POST("/trade/v1/weixin/close")
    CloseQrcodeWeChatEntity closeQrcodeWechatOrder(@FieldMap CloseWeChatOrderRequest request);

    /**
     * NetsPay answers with the same entity type as the WeChat create call.
     */
    @FormUrlEncoded
    @POST("/trade/v1/netspay/create")
    CreateQrcodeWeChatOrderEntity createNetspayOrder(@FieldMap NetsPayCreateOrderRequest request);

    @FormUrlEncoded
    @POST("/trade/v1/qrcode/close")
    CloseQrcodeEntity closeQrcodeOrder(@FieldMap CloseQrcodeOrderRequest request);

    /**
     * The form carries orig_syssn, txamt, mobile and attach from RefundRequest on top of the base
     * fields.
     */
    @FormUrlEncoded
    @POST("/trade/v1/refund")
    RefundEntity refundPay(@FieldMap RefundRequest request);

    /**
     * Baidu trades have their own refund endpoint; RefundResultPresenter picks it by the trade's
     * busicd.
     */
    @FormUrlEncoded
    @POST("/trade/v1/baidu/refund")
    BaiduRefundEntity refundBaiduOrder(@FieldMap BaiduRefundRequest request);

    // ---- trade query server ----
    @GET("/trade/v1/query")
    ResponseDataWrapper<OrderQueryEntity> queryQposOrder(@Query("need_detail") String needDetail, @Query("syssn") String orderId);

    @GET("/trade/v1/tradelist")
    ResponseDataWrapper<TradeListEntity> getTradeList(@Query("start_time") String start, @Query("end_time") String end,
                                                      @Query("days") String days, @Query("page_no") int pageNo,
                                                      @Query("page_count") int pageCount, @Query("trade_type") String tradeType,
                                                      @Query("shop_id") String shopId, @Query("opuid") String oprId,
                                                      @Query("pay_type") String payType);

    /**
     * syssn is the system order number that the detail, note and refund history calls all key on.
     */
    @GET("/trade/v1/tradeinfo")
    ResponseDataWrapper<TradeInfo> getTradeInfo(@Query("syssn") String txId);

    /**
     * Unlike the other query server calls, this one posts two form fields; the wrapped payload is
     * untyped Object.
     */
    @FormUrlEncoded
    @POST("/trade/v1/note")
    ResponseDataWrapper<Object> addNote(@Field("syssn") String txId, @Field("note") String note);

    @GET("/trade/v1/refund/history")
    ResponseDataWrapper<PayRefundHistoryList> getPayRefundHistory(@Query("syssn") String txId);

    /**
     * Same range-or-days choice as getTradeList, narrowed further by keyword and pay_type; null
     * filters are left out of the query.
     */
    @GET("/trade/v1/stat")
    ResponseDataWrapper<TradeStatResultEntity> tradeRangeTotalStat(@Query("start_time") String start, @Query("end_time") String end,
                                                                   @Query("days") String days, @Query("shop_id") String shopId,
                                                                   @Query("opuid") String oprId, @Query("trade_type") String tradeType,
                                                                   @Query("keyword") String keyword, @Query("pay_type") String payType);

    // ---- merchant server ----
    @GET("/mchnt/trade/customer_info")
    ResponseDataWrapper<PayCustomerInfoEntity> getPayCustomerInfo(@Query("pay_type") String payType, @Query("product_id") String productId);

    /**
     * Looks up the customer by an openid and its openid_type instead of by pay type and product
     * id.
     */
    @GET("/mchnt/trade/customer_info_openid")
    ResponseDataWrapper<PayCustomerInfoEntity> getPayCustomerInfoByOpenId(@Query("openid") String openid, @Query("openid_type") String openidType);

    /**
     * customer_ids carries all ids in one string.
     */
    @GET("/mchnt/trade/more")
    ResponseDataWrapper<TradeMoreEntity> getTxMore(@Query("customer_ids") String customerIds);

    /**
     * Paged shop list: page and pagesize pick the slice, and mode and status are passed through as
     * filters.
     */
    @GET("/mchnt/shop/list")
    ResponseDataWrapper<ShopList> getShops(@Query("mode") String mode, @Query("page") int page,
                                           @Query("pagesize") int pageSize, @Query("status") String status);

    /**
     * Paged operator list for one shop, filtered by status and valid.
     */
    @GET("/mchnt/opuser/list")
    ResponseDataWrapper<OperatorList> operatorList(@Query("status") String status, @Query("page") int page,
                                                   @Query("pagesize") int pageSize, @Query("valid") String valid,
                                                   @Query("shop_id") String shopId);
}
