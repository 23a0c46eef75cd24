/*
 * Plugs the administration password reset into the SMS flow of SmsVerifyFragment. The shared
 * layout's first field holds the new password and the second holds its repeat. checkInput applies
 * the same minimum length as the change screen. Once the code is accepted, the reset is sent with
 * the cached mobile, the code and the password. On success the cached user is marked as having a
 * password, and the screen closes.
 */
package com.cyrabex.nearmcht.person.ui.fragment;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.nearmcht.person.R;

import rx.Observable;

/**
 * 忘记管理员密码: a new administration password, proven by the SMS code sent to the account's
 * mobile.
 */
public class ForgetAdministrationPasswordFragment extends SmsVerifyFragment {

    static final String SMS_MODE = "reset_manage_pwd";

    public static ForgetAdministrationPasswordFragment getInstance() {
        return new ForgetAdministrationPasswordFragment();
    }

    @Override
    protected String smsMode() {
        return SMS_MODE;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        setScreenTitle(R.string.person_admin_pwd_forget_title);
        EditText password = root.findViewById(R.id.et_sms_first);
        // Masks the typing, because the shared first field also serves plain values elsewhere,
        // such as a new login account.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected boolean checkInput(View root) {
        String password = text(root, R.id.et_sms_first);
        // Length is checked before equality, so "abc" typed twice is refused as too short rather
        // than accepted as matching.
        if (password.length() < ChangeAdministrationPasswordFragment.MIN_PASSWORD_LENGTH) {
            showToast(getString(R.string.person_pwd_too_short, ChangeAdministrationPasswordFragment.MIN_PASSWORD_LENGTH));
            return false;
        }
        if (!password.equals(text(root, R.id.et_sms_second))) {
            showToast(getString(R.string.person_pwd_not_same));
            return false;
        }
        return true;
    }

    @Override
    protected Observable<Boolean> afterCodeChecked(View root, String code) {
        return component().personRepository().resetManagePassword(mobile(), code, text(root, R.id.et_sms_first));
    }

    @Override
    protected void onChanged() {
        UserCache.getInstance(getContext()).updateHasSetManagePassword();
        showToast(getString(R.string.person_admin_pwd_set));
        getActivity().finish();
    }
}
