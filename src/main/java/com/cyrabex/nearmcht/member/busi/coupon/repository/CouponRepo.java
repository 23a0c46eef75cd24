/*
 * Declares the coupon activity data operations: creating an activity with a fixed or a random
 * amount, cancelling one, paging through activities and through the customers of one, loading one
 * activity's details, and fetching a template. Each returns an rx Observable carrying the response
 * entity rather than a plain value.
 */
package com.cyrabex.nearmcht.member.busi.coupon.repository;

import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponActivityCancelEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponCreateConstantRequest;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponCreateEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponCreateRandomRequest;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponDetailEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponListEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponTemplateEntity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CustomersEntity;

import rx.Observable;

/**
 * The two createCouponActivity overloads are chosen by request type at compile time, and both
 * yield a CouponCreateEntity. The paging methods take a page size followed by a page number.
 */
public interface CouponRepo {

    /**
     * 以固定金额创建红包
     */
    Observable<CouponCreateEntity> createCouponActivity(CouponCreateConstantRequest createConstantRequest);

    /**
     * 以随机金额创建红包
     */
    Observable<CouponCreateEntity> createCouponActivity(CouponCreateRandomRequest createRandomRequest);

    /**
     * 取消红包
     */
    Observable<CouponActivityCancelEntity> cancelCouponActivity(String coupon_activity_id);

    /**
     * 红包活动列表
     */
    Observable<CouponListEntity> getCouponActivityList(int status, int pagesize, int page);

    /**
     * 活动详情
     */
    Observable<CouponDetailEntity> getCouponActivityDetail(String id);

    /**
     * 活动客户列表
     */
    Observable<CustomersEntity> getCustomerList(String activity_id, int pagesize, int page);

    /**
     * 获取红包模版
     */
    Observable<CouponTemplateEntity> getCouponTemplate(String start_time, String expire_time, int limit);
}
