/*
 * Rx Observable contract that the trade presenters call for each server request: creating and
 * closing scan and QR code orders, refunds, order polling, trade lists, details, notes, refund
 * history, statistics, and shop and operator lookups. Each method returns an Observable, and the
 * presenters compose it with their ExecutorTransformer before subscribing. QrcodePayPresenter and
 * ScanPayPresenter both poll queryOrder after creating an order, and both call the matching close
 * method for an order left unpaid.
 */
package com.cyrabex.nearmcht.trade.network;

import com.cyrabex.essential.data.entity.ShopEntity;
import com.cyrabex.essential.data.entity.operatror.OperatorList;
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

import java.util.List;

import rx.Observable;

/**
 * Payment, trade query and shop/operator data of the trade module. Amounts are in the smallest
 * currency unit.
 */
public interface PayDataRepository {

    /**
     * authCode is the scanned customer payment code; ScanPayPresenter passes the entered amount
     * already converted by MoneyUtil.convertToUnitPrice.
     */
    Observable<CreateScanOrderEntity> createScanOrder(String authCode, String totalPrice);

    /**
     * order_type can name several pay types: QrcodePayPresenter joins their values with commas, so
     * one code accepts any of them.
     */
    Observable<CreateQrcodeOrderEntity> createCommonQrcodeOrder(String total_price, String order_type, String attach);

    /**
     * ScanPayPresenter passes the authCode of the scan that created the order, a close_flag of "1"
     * and a null attach.
     */
    Observable<CloseScanOrderEntity> closeScanOrder(String orderId, String authCode, String close_flag, String attach);

    Observable<CreateQrcodeAlipayOrderEntity> createQrcodeAlipayOrder(String product_desc);

    Observable<CloseQrcodeAlipayEntity> closeQrcodeAlipayOrder(String ordersn, String attach);

    Observable<CreateQrcodeWeChatOrderEntity> createQrcodeWeChatOrder(String product_desc);

    Observable<CloseQrcodeWeChatEntity> closeQrcodeWeChatOrder(String bank_sn, String attach);

    /**
     * Returns the WeChat order entity type, shared with createQrcodeWeChatOrder, so both results
     * are read the same way.
     */
    Observable<CreateQrcodeWeChatOrderEntity> createQrcodeNetsPayOrder(String product_desc);

    /**
     * trade_system comes from the created CreateQrcodeOrderEntity; QrcodePayPresenter passes a
     * null attach and a closeFlag of "1".
     */
    Observable<CloseQrcodeEntity> closeQrcodeOrder(String orderId, String trade_system, String attach, String closeFlag);

    /**
     * RefundResultPresenter passes the amount as a whole number in the smallest unit, the cached
     * user mobile and a null attach.
     */
    Observable<RefundEntity> refundPay(String orderId, String amount, String payMobile, String attach);

    /**
     * Takes no mobile or attach, unlike refundPay; RefundResultPresenter picks it when the trade's
     * busicd is the Baidu pay type.
     */
    Observable<BaiduRefundEntity> refundBaidu(String orderId, String amount);

    /**
     * Both payment presenters call this once per poll tick until the result is no longer unpaid.
     */
    Observable<OrderQueryEntity> queryOrder(String orderId);

    Observable<PayCustomerInfoEntity> getPayCustomerInfo(String payType, String productId);

    Observable<PayCustomerInfoEntity> getPayCustomerInfoByOpenId(String openid, String openidType);

    Observable<TradeMoreEntity> getTxMore(String customerIds);

    /**
     * Range form with explicit start and end; the overload below takes a day count instead.
     */
    Observable<TradeListEntity> getTradeList(String start, String end, int page_no, int page_count, String tradeType, String shopId, String oprId, String payType);

    Observable<TradeListEntity> getTradeList(String days, int page_no, int page_count, String tradeType, String shopId, String oprId, String payType);

    Observable<TradeInfo> getTradeInfo(String txId);

    Observable<Boolean> addNote(String txId, String note);

    Observable<PayRefundHistoryList> getRefundHistory(String txId);

    /**
     * Statistics use the same range-or-days choice as the trade list, plus a keyword filter.
     */
    Observable<TradeStatResultEntity> getTradeStat(String start, String end, String shopId, String oprId, String tradeType, String keyword, String payType);

    Observable<TradeStatResultEntity> getTradeStat(String days, String shopId, String oprId, String tradeType, String keyword, String payType);

    Observable<List<ShopEntity>> getAllShop();

    Observable<OperatorList> getAllValidOp(String shopId);
}
