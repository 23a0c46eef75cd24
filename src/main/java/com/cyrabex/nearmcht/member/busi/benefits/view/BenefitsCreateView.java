/*
 * Benefits creation screen contract that shows a list of rule strings and receives content text.
 */
package com.cyrabex.nearmcht.member.busi.benefits.view;

import com.cyrabex.base.lib.mvp.view.BaseLogicView;

import java.util.List;

public interface BenefitsCreateView extends BaseLogicView {
    public void renderRule(List<String> ruleList);

    void setContent(String content);
}
