/*
 * Declares the data operations for notification coupons and special sales as RxJava Observables,
 * so callers decide through subscription when the work starts and on which threads. The Boolean
 * results report whether the server accepted a create, change or delete; the other results carry
 * the response entity.
 */
package com.cyrabex.nearmcht.member.busi.notify.repository;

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
import com.cyrabex.nearmcht.member.busi.notify.entity.SpecialSaleSummary;

import java.util.List;

import rx.Observable;

public interface NotifyRepo {
    Observable<List<NotifyType>> getTypeList();

    Observable<NotifySummary> getSummary();

    Observable<NotifyCouponSummary> notifyCouponSummary();

    /**
     * Takes offset before limit, as do notifySpecialSaleList and specialSaleRedeemOrders, so
     * callers must pass their arguments in that order.
     */
    Observable<NotifyCouponListEntity> notifyCoupons(int offset, int limit);

    Observable<Boolean> createCoupon(String name, String count, String content);

    Observable<NotifyCouponEntity> getCouponDetail(String id);

    Observable<NotifyCouponCreateConfigEntity> getCreateConfig();

    Observable<List<NotifyCouponPreEntity.PreShow>> getPreviewConfig();

    Observable<Boolean> delCoupon(String activityId);

    Observable<SpecialSaleEntity> getSpecialSaleDetail(String activityId);

    /**
     * Dates, times, coupon, service and the ids are all strings; only daily_amounts is an int, so
     * swapped string arguments still compile.
     */
    Observable<Boolean> createSpecialSale(String name, String start_date, String end_date, String start_time, String end_time, int daily_amounts, String coupon, String service, String login_action, String task_id, String menu_id);

    Observable<Boolean> changeSpecialSale(String id, String name, String start_date, String end_date, String start_time, String end_time, int daily_amounts, String coupon, String service, String login_action, String task_id, String menu_id);

    Observable<SpecialSaleCreateConfigEntity> getSsCreateConfig();

    Observable<SpecialSaleList> notifySpecialSaleList(int offset, int limit);

    Observable<SpecialSaleSummary> notifySpecialSaleSummary();

    Observable<Boolean> delSpecialSale(String activityId);

    /**
     * Emits the order groups of one page rather than a flat list of orders; the redeem presenter
     * maps them into view models.
     */
    Observable<List<SpecialSaleOrderGroup>> specialSaleRedeemOrders(int offset, int limit);

    /**
     * Emits the redeemed order for a code; the code is not checked here, so the typed-code length
     * rule lives in the caller.
     */
    Observable<SpecialSaleOrder> specialSaleOrderRedeem(String code);
}
