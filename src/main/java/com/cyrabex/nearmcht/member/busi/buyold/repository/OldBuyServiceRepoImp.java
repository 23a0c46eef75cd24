/*
 * Adapts each blocking service call into a lazy Observable. Nothing is requested until
 * subscription, and each new subscription sends a fresh request on the thread that subscribes.
 * Every method follows one pattern: call the service, pass the subscriber and wrapper to the
 * shared message handler, then emit the wrapper's data and complete. The constructor builds the
 * service and handler once, and all five methods share them.
 */
package com.cyrabex.nearmcht.member.busi.buyold.repository;

import android.content.Context;

import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.buy.entity.BuyHistoryEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.BuyTakeOrderEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.CheapCodeEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.OrderStatusEntity;
import com.cyrabex.nearmcht.member.busi.buyold.entity.OldMemberPayEntity;

import rx.Observable;

public class OldBuyServiceRepoImp implements OldBuyServiceRepo {
    private OldBuyService service;
    private NetMsgHandler handler;


    public OldBuyServiceRepoImp(Context context) {
        // Relative endpoint paths resolve against whatever instance RetrofitCreatorFactory
        // returns.
        service = RetrofitCreatorFactory.createOCyrabexInstance().getService(OldBuyService.class);
        handler = NetMsgHandler.getHandler(context);
    }

    @Override
    public Observable<OldMemberPayEntity> oldMemberServiceInfo() {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<OldMemberPayEntity> wrapper = service.oldMemberServiceInfo();
            // The wrapper reaches the handler before its data is emitted; once the handler
            // returns, this method emits the data and completes without checking the wrapper
            // itself.
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<BuyTakeOrderEntity> oldBuyMemberTakeOrder(String goods_code, String price_code, String promo_code) {
        return Observable.create(subscriber -> {
            // Codes are passed through unchanged, in the order the service's form fields expect.
            ResponseDataWrapper<BuyTakeOrderEntity> wrapper = service.oldTakeMemberServiceOrder(goods_code,
                    price_code, promo_code);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<OrderStatusEntity> queryMemberOrderStatus(String syssn) {
        return Observable.create(subscriber -> {
            // Resubscribing repeats the status query for the same syssn.
            ResponseDataWrapper<OrderStatusEntity> wrapper = service.queryOrderStatus(syssn);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CheapCodeEntity> checkCheapCodeOld(String goods_code, String price_code, String promo_code) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<CheapCodeEntity> wrapper = service.checkCheapCodeOld(goods_code,
                    price_code, promo_code);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<BuyHistoryEntity> purchaseHistory(String status, String page_size, String page) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<BuyHistoryEntity> wrapper = service.purchaseHistory(status, page_size, page);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }
}
