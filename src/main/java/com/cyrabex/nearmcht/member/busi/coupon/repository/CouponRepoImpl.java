/*
 * Implements CouponRepo by wrapping each blocking CouponService call in an Observable.create
 * block. On subscription the request runs on the subscribing thread, and the wrapped response goes
 * to netMsgHandler.handleError together with the subscriber. The response's data is then emitted,
 * followed by completion. Every method follows this same shape, so threading is set by the
 * scheduler the caller subscribes on. Because the work sits inside create, nothing is sent until
 * someone subscribes, and each new subscription sends the request again.
 */
package com.cyrabex.nearmcht.member.busi.coupon.repository;

import android.content.Context;

import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponActivityCancelEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponCreateConstantRequest;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponCreateEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponCreateRandomRequest;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponDetailEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponListEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponTemplateEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CustomersEntity;

import rx.Observable;
import rx.Subscriber;

public class CouponRepoImpl implements CouponRepo {

    /**
     * The service proxy is built once per repository instance, at construction, from the adapter
     * returned by RetrofitCreatorFactory.createOCyrabexInstance().
     */
    private CouponService couponService
            = RetrofitCreatorFactory.createOCyrabexInstance().getService(CouponService.class);

    /**
     * Set once in the constructor and shared by all methods, which use it to inspect each response
     * before its data is emitted.
     */
    private NetMsgHandler netMsgHandler;

    /**
     * The Context is used only to obtain the message handler; it is not kept in a field.
     */
    public CouponRepoImpl(Context context) {
        netMsgHandler = NetMsgHandler.getHandler(context);
    }

    @Override
    public Observable<CouponCreateEntity> createCouponActivity(CouponCreateConstantRequest createConstantRequest) {
        return Observable.create((Subscriber<? super CouponCreateEntity> subscriber) -> {
            // A fixed amount is sent as both the minimum and the maximum, so couponMoney "5" goes
            // out as amt_min=5 and amt_max=5.
            ResponseDataWrapper<CouponCreateEntity> couponCreateResponse = couponService.createCouponActivity(
                    createConstantRequest.title,
                    createConstantRequest.budgetAll,
                    createConstantRequest.couponMoney,
                    createConstantRequest.couponMoney,
                    createConstantRequest.getCouponConditionMoney,
                    createConstantRequest.useCouponConditionMoney,
                    createConstantRequest.couponValidDay,
                    createConstantRequest.activityStartTime,
                    createConstantRequest.activityEndTime,
                    createConstantRequest.type,
                    createConstantRequest.effectiveTime);
            // handleError receives both the subscriber and the whole response wrapper before any
            // data is emitted.
            netMsgHandler.handleError(subscriber, couponCreateResponse);
            subscriber.onNext(couponCreateResponse.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CouponCreateEntity> createCouponActivity(CouponCreateRandomRequest createRandomRequest) {
        return Observable.create((Subscriber<? super CouponCreateEntity> subscriber) -> {
            // The random variant differs from the fixed one only in sending separate minMoney and
            // maxMoney values as the amount bounds; every other field is passed through unchanged.
            ResponseDataWrapper<CouponCreateEntity> couponCreateResponse = couponService.createCouponActivity(
                    createRandomRequest.title,
                    createRandomRequest.budgetAll,
                    createRandomRequest.minMoney,
                    createRandomRequest.maxMoney,
                    createRandomRequest.getCouponConditionMoney,
                    createRandomRequest.useCouponConditionMoney,
                    createRandomRequest.couponValidDay,
                    createRandomRequest.activityStartTime,
                    createRandomRequest.activityEndTime,
                    createRandomRequest.type,
                    createRandomRequest.effectiveTime);
            netMsgHandler.handleError(subscriber, couponCreateResponse);
            subscriber.onNext(couponCreateResponse.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CouponActivityCancelEntity>
    cancelCouponActivity(String coupon_activity_id) {
        return Observable.create((Subscriber<? super CouponActivityCancelEntity> subscriber) -> {
            // Cancelling posts only the activity id, and it goes to the service's change endpoint.
            ResponseDataWrapper<CouponActivityCancelEntity> cancelResponse
                    = couponService.cancelCouponActivity(coupon_activity_id);
            netMsgHandler.handleError(subscriber, cancelResponse);
            subscriber.onNext(cancelResponse.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CouponListEntity> getCouponActivityList(int status, int pagesize, int page) {
        return Observable.create((Subscriber<? super CouponListEntity> subscriber) -> {
            // status is forwarded as the state query, with pagesize and page passed as given;
            // their ranges are not checked here.
            ResponseDataWrapper<CouponListEntity> couponListResponse
                    = couponService.getActivityList(status, pagesize, page);
            netMsgHandler.handleError(subscriber, couponListResponse);
            subscriber.onNext(couponListResponse.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CouponDetailEntity> getCouponActivityDetail(String id) {
        return Observable.create((Subscriber<? super CouponDetailEntity> subscriber) -> {
            ResponseDataWrapper<CouponDetailEntity> couponDetailResponse
                    = couponService.getActivityDetail(id);
            netMsgHandler.handleError(subscriber, couponDetailResponse);
            subscriber.onNext(couponDetailResponse.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CustomersEntity> getCustomerList(String activity_id, int pagesize, int page) {
        return Observable.create((Subscriber<? super CustomersEntity> subscriber) -> {
            ResponseDataWrapper<CustomersEntity> customerListResponse
                    = couponService.getCustomers(activity_id, pagesize, page);
            netMsgHandler.handleError(subscriber, customerListResponse);
            subscriber.onNext(customerListResponse.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CouponTemplateEntity> getCouponTemplate(String start_time, String expire_time, int limit) {
        return Observable.create((Subscriber<? super CouponTemplateEntity> subscriber) -> {
            ResponseDataWrapper<CouponTemplateEntity> couponTemplateResponse
                    = couponService.getCouponTemplate(start_time, expire_time, limit);
            netMsgHandler.handleError(subscriber, couponTemplateResponse);
            subscriber.onNext(couponTemplateResponse.data);
            subscriber.onCompleted();
        });
    }
}
