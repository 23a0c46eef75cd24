/*
 * Preview screen contract that receives three strings: life, title and desc.
 */
package com.cyrabex.nearmcht.member.busi.benefits.view;

import com.cyrabex.base.lib.mvp.view.BaseLogicView;

public interface BenefitsPreView extends BaseLogicView {
    void renderPreData(String life, String title, String desc);
}
