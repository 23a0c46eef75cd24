/*
 * Detail screen contract: renders one CouponDetailModel and, by extending DownloadPromotionView,
 * also takes on that interface's callbacks.
 */
package com.cyrabex.nearmcht.member.busi.coupon.view;

import com.cyrabex.base.lib.mvp.view.BaseLogicView;
import com.cyrabex.nearmcht.member.busi.benefits.view.DownloadPromotionView;
import com.cyrabex.nearmcht.member.busi.coupon.model.CouponDetailModel;

public interface CouponDetailView extends BaseLogicView, DownloadPromotionView {

    void renderView(CouponDetailModel detailModel);
}
