/*
 * List screen contract for coupon activities: the presenter renders CouponModel rows, shows,
 * hides, enables or disables the create button and its tip, passes a lost-customer count to the
 * adapter, switches fragments and raises account dialogs.
 */
package com.cyrabex.nearmcht.member.busi.coupon.view;

import com.cyrabex.base.lib.mvp.view.BaseListView;
import com.cyrabex.nearmcht.member.busi.coupon.model.CouponModel;
import com.cyrabex.nearmcht.member.dialog.OpenServiceDialog;

import java.util.List;

public interface CouponListView extends BaseListView {

    void disableCreateCouponActivityBtn();

    void enableCreateCouponActivityBtn();

    void showCreateCouponActivityBtn();

    void hideCreateCouponActivityBtn();

    void showCreateCouponActivityTipView();

    void hideCreateCouponActivityTipView();

    void setLoseCustomerToAdapter(int count);

    void renderList(List<CouponModel> couponModelList);

    void changeToOverFragment();

    void showAccountFreeExpireDialog();

    void showAccountPayTipDialog(String title, String instructions,
                                 OpenServiceDialog.Builder.OpenServiceDialogClickListener listener);

}
