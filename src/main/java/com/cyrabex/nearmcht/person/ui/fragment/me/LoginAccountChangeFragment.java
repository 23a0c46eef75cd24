/*
 * Fits the login account change into SmsVerifyFragment. The code goes to the current cached
 * mobile. The first field is relabelled for the new account and the second is hidden. checkInput
 * accepts only what ValidateUtil treats as a mobile number. After the code passes, the new account
 * and the code go to the repository. On success, clearAndReLogin sends the user back to sign in
 * with the new account.
 */
package com.cyrabex.nearmcht.person.ui.fragment.me;

import android.view.View;
import android.widget.EditText;

import com.cyrabex.base.lib.utils.ValidateUtil;
import com.cyrabex.essential.utils.CommonUtil;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.ui.fragment.SmsVerifyFragment;

import rx.Observable;

/**
 * 更换登录账号 by SMS: the code sent to the current mobile proves the owner; the new account is a
 * mobile number. After the change the user signs in again with the new account.
 */
public class LoginAccountChangeFragment extends SmsVerifyFragment {

    static final String SMS_MODE = "change_username";

    public static LoginAccountChangeFragment getInstance() {
        return new LoginAccountChangeFragment();
    }

    @Override
    protected String smsMode() {
        return SMS_MODE;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        setScreenTitle(R.string.person_account_change_title);
        ((EditText) root.findViewById(R.id.et_sms_first)).setHint(R.string.person_account_new_hint);
        // No repeat is asked for here, and checkInput and afterCodeChecked read only the first
        // field.
        root.findViewById(R.id.et_sms_second).setVisibility(View.GONE);
    }

    @Override
    protected boolean checkInput(View root) {
        if (!ValidateUtil.isMobileNum(text(root, R.id.et_sms_first))) {
            showToast(getString(R.string.person_account_not_mobile));
            return false;
        }
        return true;
    }

    @Override
    protected Observable<Boolean> afterCodeChecked(View root, String code) {
        return component().personRepository().changeUsernameBySms(text(root, R.id.et_sms_first), code);
    }

    @Override
    protected void onChanged() {
        showToast(getString(R.string.person_account_changed));
        // The toast is shown first, because clearAndReLogin leaves this screen for the login flow.
        CommonUtil.clearAndReLogin(getContext(), false);
    }
}
