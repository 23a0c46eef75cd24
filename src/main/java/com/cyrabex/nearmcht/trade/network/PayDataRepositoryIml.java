/*
 * Implements PayDataRepository by turning each payment and trade request into an RxJava Observable
 * that, once subscribed, calls one of three PayNetService instances synchronously and emits a
 * single result before completing. Order creation, order closing and refunds go through
 * payNetService. Order queries, trade lists and details, notes, refund history and statistics go
 * through queryPayNetService. Customer info, shops and operators go through qtServerService. Most
 * methods hand the subscriber and the response to the shared NetMsgHandler before emitting; shop
 * lists are read from ShopAndOperatorCache when it holds any and saved there after a successful
 * server fetch.
 */
package com.cyrabex.nearmcht.trade.network;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.cache.ShopAndOperatorCache;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.ShopEntity;
import com.cyrabex.essential.data.entity.ShopList;
import com.cyrabex.essential.data.entity.operatror.Operator;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class PayDataRepositoryIml implements PayDataRepository {

    /**
     * Kept so every request object can be built with it and so getAllShop can read UserCache.
     */
    private Context context;
    /**
     * Service from createApiCyrabexInstance; every order creation, order close and refund call in
     * this class uses it.
     */
    private PayNetService payNetService;
    /**
     * Service from createO2CyrabexInstance; serves queryOrder, both getTradeList overloads,
     * getTradeInfo, addNote, getRefundHistory and both getTradeStat overloads.
     */
    private PayNetService queryPayNetService;
    /**
     * Service from createOCyrabexInstance, the only one of the three built without the context;
     * serves customer info, getTxMore, shop lists and operator lists.
     */
    private PayNetService qtServerService;
    /**
     * Shared handler that is given the response of most calls before it is emitted;
     * createScanOrder, refundPay and refundBaidu do not pass their results to it.
     */
    private NetMsgHandler netMsgHandler;

    /**
     * All three services and the handler are created here, so each method afterwards only builds
     * its request, calls a service and emits.
     */
    public PayDataRepositoryIml(Context context) {
        System.out.println("----PayDataRepositoryIml----");
        this.context = context;
        payNetService = RetrofitCreatorFactory.createApiCyrabexInstance(context).getService(PayNetService.class);
        queryPayNetService = RetrofitCreatorFactory.createO2CyrabexInstance(context).getService(PayNetService.class);
        qtServerService = RetrofitCreatorFactory.createOCyrabexInstance().getService(PayNetService.class);

        netMsgHandler = NetMsgHandler.getHandler(context);
    }

    @Override
    public Observable<CreateScanOrderEntity> createScanOrder(final String authCode, final String totalPrice) {
        // The lambda runs on each subscription, so a second subscriber sends a second scan order;
        // because the service returns the entity directly, the network call runs on whatever
        // thread subscribes.
        return Observable.unsafeCreate(subscriber -> {
            CreateScanOrderRequest request = new CreateScanOrderRequest(context, authCode, totalPrice);
            CreateScanOrderEntity result = payNetService.createScanOrder(request);
            // The entity goes to the subscriber without passing through netMsgHandler, so any
            // status it carries is left for the subscriber to read.
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CreateQrcodeOrderEntity> createCommonQrcodeOrder(String total_price, String order_type, String attach) {
        return Observable.unsafeCreate(subscriber -> {
            CommonCreateQrcodeOrderRequest request = new CommonCreateQrcodeOrderRequest(context, total_price, order_type, attach);
            CreateQrcodeOrderEntity result = payNetService.createCommonQrcodeOrder(request);
            // The handler sees the response first; afterwards the same entity is still emitted and
            // the stream completed.
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CloseScanOrderEntity> closeScanOrder(String orderId, String authCode, String close_flag, String attach) {
        return Observable.unsafeCreate(subscriber -> {
            // Here the close flag is the third argument, after authCode; closeQrcodeOrder takes
            // its flag last, so keep each order when changing callers.
            CloseScanOrderRequest request = new CloseScanOrderRequest(context, orderId, authCode, close_flag, attach);
            CloseScanOrderEntity result = payNetService.closeScanOrder(request);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CreateQrcodeAlipayOrderEntity> createQrcodeAlipayOrder(final String product_desc) {
        return Observable.unsafeCreate(subscriber -> {
            AlipayCreateOrderRequest request = new AlipayCreateOrderRequest(context, product_desc);
            CreateQrcodeAlipayOrderEntity result = payNetService.createQrcodeAlipayOrder(request);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CloseQrcodeAlipayEntity> closeQrcodeAlipayOrder(final String ordersn, final String attach) {
        return Observable.unsafeCreate(subscriber -> {
            AlipayOrderCancelRequest request = new AlipayOrderCancelRequest(context, ordersn, attach);
            CloseQrcodeAlipayEntity result = payNetService.closeQrcodeAlipayOrder(request);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CreateQrcodeWeChatOrderEntity> createQrcodeWeChatOrder(final String product_desc) {
        return Observable.unsafeCreate(subscriber -> {
            WxPayCreateOrderRequest request = new WxPayCreateOrderRequest(context, product_desc);
            CreateQrcodeWeChatOrderEntity result = payNetService.createWeChatOrder(request);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CloseQrcodeWeChatEntity> closeQrcodeWeChatOrder(final String bank_sn, final String attach) {
        return Observable.unsafeCreate(subscriber -> {
            CloseWeChatOrderRequest request = new CloseWeChatOrderRequest(context, bank_sn, attach);
            CloseQrcodeWeChatEntity result = payNetService.closeQrcodeWechatOrder(request);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CreateQrcodeWeChatOrderEntity> createQrcodeNetsPayOrder(String product_desc) {
        return Observable.unsafeCreate(subscriber -> {
            NetsPayCreateOrderRequest request = new NetsPayCreateOrderRequest(context, product_desc);
            // NetsPay creation reuses CreateQrcodeWeChatOrderEntity as its result type, so both
            // responses are read through the same entity.
            CreateQrcodeWeChatOrderEntity result = payNetService.createNetspayOrder(request);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CloseQrcodeEntity> closeQrcodeOrder(String orderId, String trade_system, String attach, String closeFlag) {
        return Observable.unsafeCreate(subscriber -> {
            // The flag comes after attach here, unlike closeScanOrder, matching this method's own
            // parameter order.
            CloseQrcodeOrderRequest request = new CloseQrcodeOrderRequest(context, orderId, trade_system, attach, closeFlag);
            CloseQrcodeEntity result = payNetService.closeQrcodeOrder(request);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<RefundEntity> refundPay(String orderId, String amount, String payMobile, String attach) {
        return Observable.unsafeCreate(subscriber -> {
            // Like createScanOrder, the refund response reaches the subscriber straight from the
            // service without netMsgHandler.
            RefundRequest request = new RefundRequest(context, orderId, amount, payMobile, attach);
            RefundEntity result = payNetService.refundPay(request);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<BaiduRefundEntity> refundBaidu(String orderId, String amount) {
        return Observable.unsafeCreate(subscriber -> {
            BaiduRefundRequest request = new BaiduRefundRequest(context, orderId, amount);
            // Same direct emission as refundPay, using BaiduRefundRequest built from the order id
            // and amount only.
            BaiduRefundEntity result = payNetService.refundBaiduOrder(request);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<OrderQueryEntity> queryOrder(String orderId) {
        return Observable.unsafeCreate(subscriber -> {
            // The first argument is the fixed string "false"; the handler receives the whole
            // wrapper, including its status, while subscribers receive only its data part.
            ResponseDataWrapper<OrderQueryEntity> result = queryPayNetService.queryQposOrder("false", orderId);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<PayCustomerInfoEntity> getPayCustomerInfo(String payType, String productId) {
        return Observable.unsafeCreate(subscriber -> {
            // Looks the customer up by pay type and product id on qtServerService and emits only
            // the unwrapped data.
            ResponseDataWrapper<PayCustomerInfoEntity> result = qtServerService.getPayCustomerInfo(payType, productId);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<PayCustomerInfoEntity> getPayCustomerInfoByOpenId(String openid, String openidType) {
        return Observable.unsafeCreate(subscriber -> {
            // Same shape as getPayCustomerInfo, but the lookup key is the openid together with its
            // type.
            ResponseDataWrapper<PayCustomerInfoEntity> result = qtServerService.getPayCustomerInfoByOpenId(openid, openidType);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<TradeMoreEntity> getTxMore(String customerIds) {
        return Observable.unsafeCreate(subscriber -> {
            // Goes to qtServerService, unlike the trade list, detail and statistics lookups, which
            // use queryPayNetService.
            ResponseDataWrapper<TradeMoreEntity> result = qtServerService.getTxMore(customerIds);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<TradeListEntity> getTradeList(String start, String end, int page_no, int page_count, String tradeType, String shopId, String oprId, String payType) {
        return Observable.unsafeCreate(subscriber -> {
            // 空串统一转为null
            String shopIdOrNull = TextUtils.isEmpty(shopId) ? null : shopId;
            String oprIdOrNull = TextUtils.isEmpty(oprId) ? null : oprId;
            // The third argument is the days slot: this overload sends an explicit start and end
            // range and leaves days null, so only one kind of period is sent per request.
            ResponseDataWrapper<TradeListEntity> result = queryPayNetService.getTradeList(start, end, null, page_no, page_count, tradeType, shopIdOrNull, oprIdOrNull, payType);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<TradeListEntity> getTradeList(String days, int page_no, int page_count, String tradeType, String shopId, String oprId, String payType) {
        return Observable.unsafeCreate(subscriber -> {
            // For example shopId "" and oprId "7" become null and "7", so an empty selection is
            // sent as null rather than as an empty string.
            String shopIdOrNull = TextUtils.isEmpty(shopId) ? null : shopId;
            String oprIdOrNull = TextUtils.isEmpty(oprId) ? null : oprId;
            // Mirror of the range overload: start and end are null and days carries the period,
            // with the paging arguments passed through unchanged.
            ResponseDataWrapper<TradeListEntity> result = queryPayNetService.getTradeList(null, null, days, page_no, page_count, tradeType, shopIdOrNull, oprIdOrNull, payType);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<TradeInfo> getTradeInfo(String txId) {
        return Observable.unsafeCreate(subscriber -> {
            // Emits only the data part of the detail response for the given txId.
            ResponseDataWrapper<TradeInfo> result = queryPayNetService.getTradeInfo(txId);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> addNote(String txId, String note) {
        return Observable.unsafeCreate(subscriber -> {
            ResponseDataWrapper<Object> result = queryPayNetService.addNote(txId, note);
            netMsgHandler.handleError(subscriber, result);
            // Only the success flag is emitted and the response payload is dropped, so true means
            // the wrapper reported success and false means it did not.
            if (result.isSuccess()) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<PayRefundHistoryList> getRefundHistory(String txId) {
        return Observable.unsafeCreate(subscriber -> {
            // Refund history for one transaction, unwrapped to its data before emission.
            ResponseDataWrapper<PayRefundHistoryList> result = queryPayNetService.getPayRefundHistory(txId);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<TradeStatResultEntity> getTradeStat(String start, String end, String shopId, String oprId, String tradeType, String keyword, String payType) {
        return Observable.unsafeCreate(subscriber -> {
            String shopIdOrNull = TextUtils.isEmpty(shopId) ? null : shopId;
            String oprIdOrNull = TextUtils.isEmpty(oprId) ? null : oprId;
            // Same null-for-empty conversion and range-versus-days split as getTradeList; keyword
            // and payType are passed through as given.
            ResponseDataWrapper<TradeStatResultEntity> result = queryPayNetService.tradeRangeTotalStat(start, end, null, shopIdOrNull, oprIdOrNull, tradeType, keyword, payType);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<TradeStatResultEntity> getTradeStat(String days, String shopId, String oprId, String tradeType, String keyword, String payType) {
        return Observable.unsafeCreate(subscriber -> {
            String shopIdOrNull = TextUtils.isEmpty(shopId) ? null : shopId;
            String oprIdOrNull = TextUtils.isEmpty(oprId) ? null : oprId;
            // Days overload of the statistics call: start and end are sent as null and days fills
            // the third argument.
            ResponseDataWrapper<TradeStatResultEntity> result = queryPayNetService.tradeRangeTotalStat(null, null, days, shopIdOrNull, oprIdOrNull, tradeType, keyword, payType);
            netMsgHandler.handleError(subscriber, result);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<List<ShopEntity>> getAllShop() {
        return Observable.unsafeCreate(subscriber -> {
            List<ShopEntity> shops;
            ShopAndOperatorCache shopAndOperatorCache = ShopAndOperatorCache.getInstance();
            // Any cached shop wins: a non-zero cache size skips both the role check and the
            // network call.
            if (shopAndOperatorCache.getCachedShopsSize() > 0) {
                NearLogger.d("getAllShop(): get shop list from cache");
                shops = shopAndOperatorCache.getShops();
            } else {
                UserCache userCache = UserCache.getInstance(context);
                // A merchant account gets a one-element list built from UserCache, with the user
                // id as shop id and the stored shop name; this list is not saved to the cache, so
                // it is rebuilt on every call.
                if ("merchant".equalsIgnoreCase(userCache.getMerchantRole())) {
                    shops = new ArrayList<>(0);
                    ShopEntity shop = new ShopEntity();
                    shop.setShopid(userCache.getUserId());
                    shop.setShopname(userCache.getShopName());
                    shops.add(shop);
                } else {
                    NearLogger.d("getAllShop(): get shop list from server");
                    // Other roles fetch the shop list from the server with the fixed arguments
                    // shown.
                    ResponseDataWrapper<ShopList> result = qtServerService.getShops("2", 0, 0, "all");
                    netMsgHandler.handleError(subscriber, result);
                    shops = result.data.getShops();
                    // The cache is filled only after a successful response, so after a failed
                    // fetch the cache stays empty and the next call asks the server again.
                    if (result.isSuccess()) {
                        shopAndOperatorCache.saveShops(shops);
                    }
                }
            }
            // A fresh ShopEntity serves as the Comparator, so shops from the cache, the merchant
            // path and the server are all emitted in the same order.
            Collections.sort(shops, new ShopEntity());
            subscriber.onNext(shops);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<OperatorList> getAllValidOp(String shopId) {
        return Observable.unsafeCreate(subscriber -> {
            // Requests operators for the given shop from qtServerService with fixed filter
            // arguments.
            ResponseDataWrapper<OperatorList> result = qtServerService.operatorList("all", 0, 0, "1", shopId);
            netMsgHandler.handleError(subscriber, result);
            List<Operator> operators = result.data.getOpusers();
            // keep the first operator in front, sort the rest
            Operator first = operators.remove(0);
            Collections.sort(operators, new Operator());
            // For example, with operators [A, D, B, C] and a comparator that orders B, C, D, the
            // rest sorts to [B, C, D] and A is put back at index 0, giving [A, B, C, D].
            operators.add(0, first);
            // The reordered list is written back so the emitted OperatorList carries it instead of
            // the server's order.
            result.data.setOpusers(operators);
            subscriber.onNext(result.data);
            subscriber.onCompleted();
        });
    }
}
