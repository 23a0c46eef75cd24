/*
 * Marker view type that DownloadPromotionPresenter reports to, adding nothing to BaseUiLogicView.
 */
package com.cyrabex.nearmcht.member.busi.benefits.view;

import com.cyrabex.base.lib.mvp.view.BaseUiLogicView;

public interface DownloadPromotionView extends BaseUiLogicView {
}
