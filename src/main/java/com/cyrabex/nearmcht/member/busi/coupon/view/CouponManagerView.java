/*
 * Declares no methods, so it adds no calls a presenter could make.
 */
package com.cyrabex.nearmcht.member.busi.coupon.view;

public interface CouponManagerView {

}
