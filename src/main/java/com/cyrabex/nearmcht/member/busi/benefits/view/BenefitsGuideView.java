/*
 * Guide screen contract with one callback to draw its initial layout.
 */
package com.cyrabex.nearmcht.member.busi.benefits.view;

import com.cyrabex.base.lib.mvp.view.BaseUiLogicView;

public interface BenefitsGuideView extends BaseUiLogicView {
    void renderInitView();
}
