/*
 * Detail screen contract that renders a BenefitsDetailModel and, through DownloadPromotionView,
 * receives promotion download feedback.
 */
package com.cyrabex.nearmcht.member.busi.benefits.view;

import com.cyrabex.base.lib.mvp.view.BaseUiLogicView;
import com.cyrabex.nearmcht.member.busi.benefits.model.BenefitsDetailModel;

public interface BenefitsDetailView extends BaseUiLogicView, DownloadPromotionView {
    void renderView(BenefitsDetailModel model);
}
