/*
 * Preview screen contract: a header title, separate renderers for fixed-amount and random-amount
 * previews, and one for the shared details, all read from a CouponPreviewModel.
 */
package com.cyrabex.nearmcht.member.busi.coupon.view;

import com.cyrabex.base.lib.mvp.view.BaseUiLogicView;
import com.cyrabex.nearmcht.member.busi.coupon.model.CouponPreviewModel;

public interface CouponPreviewView extends BaseUiLogicView {

    void renderHeader(String title);

    void renderConstantMoneyPreview(CouponPreviewModel previewModel);

    void renderRandomMoneyPreview(CouponPreviewModel previewModel);

    void renderCommonDetailInfo(CouponPreviewModel previewModel);
}
