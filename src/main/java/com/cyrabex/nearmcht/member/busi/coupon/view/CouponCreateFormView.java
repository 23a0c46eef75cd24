/*
 * Callbacks a presenter uses to drive the coupon creation form: switching between the fixed and
 * random amount layouts, filling fields from a template and title, enabling the confirm button,
 * showing template tips and rendering a budget forecast.
 */
package com.cyrabex.nearmcht.member.busi.coupon.view;

import com.cyrabex.base.lib.mvp.view.BaseUiLogicView;
import com.cyrabex.nearmcht.member.busi.coupon.model.CouponTemplateModel;

public interface CouponCreateFormView extends BaseUiLogicView {

    void renderConstantMoneyView();

    void renderRandomMoneyView();

    void showNumberPicker();

    void initViewData(CouponTemplateModel couponTemplateModel, String title);

    void renderEnableConfirmBtn(boolean result);

    void showTemplateTipView();

    void showTemplateTipDialog();

    void renderRealNameSet(boolean realNameSet);

    void renderRandomBudgetForecast(String budgetForecast);

    void renderHeaderTitle(String title);
}
