/*
 * Implements NotifyRepo on top of two Retrofit services. Coupon and special-sale management go to
 * NotifyService, while special-sale detail, redemption lists and code redemption go to
 * NearService. Each method wraps one synchronous service call in Observable.create, so nothing is
 * sent until subscription, and each new subscription sends the request again. Within each emission
 * the subscriber and the response go to the shared NetMsgHandler first; then the payload or a
 * success flag is emitted and the stream completes. The Observables set no scheduler of their own;
 * the redeem presenter applies an executor transformer.
 */
package com.cyrabex.nearmcht.member.busi.notify.repository;

import android.content.Context;

import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponCreateConfigEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponListEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponPreEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponSummary;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifySummary;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyType;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleCreateConfigEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleList;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleOrder;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleOrderGroup;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleOrderList;
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleSummary;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class NotifyRepoImp implements NotifyRepo {

    private NotifyService notifyService;
    private NearService nearService;
    private NetMsgHandler msgHandler;
    public static final String OPERATE_TYPE_DEL = "del";

    /**
     * Each service comes from its own Retrofit creator instance, built once here and reused by
     * every call. The context is used only to get the message handler.
     */
    public NotifyRepoImp(Context context) {
        notifyService = RetrofitCreatorFactory.createOCyrabexInstance().getService(NotifyService.class);
        nearService = RetrofitCreatorFactory.createHaojin2ServerInstance().getService(NearService.class);
        msgHandler = NetMsgHandler.getHandler(context);
    }

    @Override
    public Observable<List<NotifyType>> getTypeList() {
        // Pattern shared by the methods below: call the service on the subscribing thread, pass
        // the subscriber and response to handleError, emit response.data, then complete.
        return Observable.create(subscriber -> {
            ResponseDataWrapper<List<NotifyType>> response = notifyService.getTypeList();
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<NotifySummary> getSummary() {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<NotifySummary> response = notifyService.getSummary();
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<NotifyCouponSummary> notifyCouponSummary() {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<NotifyCouponSummary> response = notifyService.notifySummary();
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });

    }

    @Override
    public Observable<NotifyCouponListEntity> notifyCoupons(int offset, int limit) {
        return Observable.create(subscriber -> {
            // offset and limit are captured by the lambda and sent again on every subscription.
            ResponseDataWrapper<NotifyCouponListEntity> response = notifyService.notifyCoupons(offset, limit);
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });

    }

    @Override
    public Observable<Boolean> createCoupon(String name, String count, String content) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper response = notifyService.createCoupon(name, count, content);
            msgHandler.handleError(subscriber, response);
            // The raw wrapper has no typed data, so its isSuccess flag is what gets emitted.
            subscriber.onNext(response.isSuccess());
            subscriber.onCompleted();
        });

    }

    @Override
    public Observable<NotifyCouponEntity> getCouponDetail(String id) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<NotifyCouponEntity> response = notifyService.couponDetail(id);
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<NotifyCouponCreateConfigEntity> getCreateConfig() {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<NotifyCouponCreateConfigEntity> response = notifyService.couponCreateConfig();
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<List<NotifyCouponPreEntity.PreShow>> getPreviewConfig() {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<List<NotifyCouponPreEntity.PreShow>> response = notifyService.couponPreConfig();
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> delCoupon(String activityId) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper response = notifyService.delCoupon(activityId);
            msgHandler.handleError(subscriber, response);
            // Maps isSuccess to true or false, the same result createCoupon gets by emitting
            // isSuccess directly.
            if (response.isSuccess()) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> createSpecialSale(String name, String start_date, String end_date, String start_time, String end_time, int daily_amounts, String coupon, String service, String login_action, String task_id, String menu_id) {
        return Observable.create(subscriber -> {
            // Arguments go to the service in the declared order. The service call must keep the
            // same positions, because all but daily_amounts are strings and a swap would still
            // compile.
            ResponseDataWrapper response = notifyService.createSpecialSale(name, start_date, end_date, start_time, end_time, daily_amounts, coupon, service, login_action, task_id, menu_id);
            msgHandler.handleError(subscriber, response);
            if (response.isSuccess()) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> changeSpecialSale(String id, String name, String start_date, String end_date, String start_time, String end_time, int daily_amounts, String coupon, String service, String login_action, String task_id, String menu_id) {
        return Observable.create(subscriber -> {
            // id comes first, followed by the same eleven values as createSpecialSale in the same
            // order.
            ResponseDataWrapper response = notifyService.changeSpecialSale(id, name, start_date, end_date, start_time, end_time, daily_amounts, coupon, service, login_action, task_id, menu_id);
            msgHandler.handleError(subscriber, response);
            if (response.isSuccess()) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<SpecialSaleEntity> getSpecialSaleDetail(String id) {
        return Observable.create(subscriber -> {
            // Detail comes from nearService, while the other special-sale management calls use
            // notifyService.
            ResponseDataWrapper<SpecialSaleEntity> response = nearService.specialSaleDetail(id);
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<SpecialSaleCreateConfigEntity> getSsCreateConfig() {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<SpecialSaleCreateConfigEntity> response = notifyService.specialSaleCreateConfig();
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<SpecialSaleList> notifySpecialSaleList(int offset, int limit) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<SpecialSaleList> response = notifyService.notifySpecialSaleList(offset, limit);
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<SpecialSaleSummary> notifySpecialSaleSummary() {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<SpecialSaleSummary> response = notifyService.notifySpecialSaleSummary();
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> delSpecialSale(String activityId) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper response = notifyService.delSpecialSale(activityId);
            msgHandler.handleError(subscriber, response);
            if (response.isSuccess()) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<List<SpecialSaleOrderGroup>> specialSaleRedeemOrders(int offset, int limit) {
        // Uses an anonymous OnSubscribe with a helper method instead of a lambda; offset and limit
        // are captured the same way.
        return Observable.create(new Observable.OnSubscribe<List<SpecialSaleOrderGroup>>() {
            @Override
            public void call(Subscriber<? super List<SpecialSaleOrderGroup>> subscriber) {
                emitRedeemOrders(subscriber);
            }

            void emitRedeemOrders(Subscriber<? super List<SpecialSaleOrderGroup>> subscriber) {
                ResponseDataWrapper<SpecialSaleOrderList> response = nearService.specialSaleRedeemOrders(offset, limit);
                msgHandler.handleError(subscriber, response);
                // Unwraps the page into its blocks, so subscribers get the list of order groups.
                // response.data must be non-null for getBlocks to be reached.
                subscriber.onNext(response.data.getBlocks());
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<SpecialSaleOrder> specialSaleOrderRedeem(String code) {
        return Observable.create(new Observable.OnSubscribe<SpecialSaleOrder>() {
            @Override
            public void call(Subscriber<? super SpecialSaleOrder> subscriber) {
                emitRedeemResult(subscriber);
            }

            void emitRedeemResult(Subscriber<? super SpecialSaleOrder> subscriber) {
                // The code goes to the server untouched; each subscription sends the redeem
                // request again, so the returned Observable should be subscribed once per redeem.
                ResponseDataWrapper<SpecialSaleOrder> response = nearService.specialSaleRedeem(code);
                msgHandler.handleError(subscriber, response);
                subscriber.onNext(response.data);
                subscriber.onCompleted();
            }
        });
    }
}
