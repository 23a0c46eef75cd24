/*
 * Guide screen contract: sets the use button's text and shows a free-use confirmation dialog whose
 * clicks go to the given listener.
 */
package com.cyrabex.nearmcht.member.busi.coupon.view;

import com.cyrabex.base.lib.mvp.view.BaseLogicView;
import com.cyrabex.nearmcht.member.dialog.MemberServiceIntroDialog;

public interface CouponOpenServiceGuideView extends BaseLogicView {

    void setUseBtnText(String text);

    void showConfirmFreeUseDialog(MemberServiceIntroDialog.MemberServiceIntroDialogClickListener listener);
}
