package com.cyrabex.nearmcht.person.ui.fragment.me;

import android.view.View;

import com.cyrabex.base.lib.utils.ValidateUtil;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.utils.CommonUtil;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.ui.fragment.PersonFragment;

/**
 * 更换登录账号 when the account is no mobile number (no SMS can reach it): the owner proves himself
 * with the settlement bank card number, then signs in again with the new account.
 */
public class OtherVerificationFragment extends PersonFragment<BasePresenter> {

    public static OtherVerificationFragment getInstance() {
        return new OtherVerificationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_other_verify;
    }

    @Override
    protected void initView(View root) {
        setScreenTitle(R.string.person_account_change_title);
        root.findViewById(R.id.btn_verify_submit).setOnClickListener(v -> {
            if (!required(root, R.id.et_verify_card, R.string.person_card_empty)) {
                return;
            }
            if (!ValidateUtil.isMobileNum(text(root, R.id.et_verify_new_account))) {
                showToast(getString(R.string.person_account_not_mobile));
                return;
            }
            request(component().personRepository().changeUsernameByCard(text(root, R.id.et_verify_new_account),
                    text(root, R.id.et_verify_card)), ok -> {
                showToast(getString(R.string.person_account_changed));
                CommonUtil.clearAndReLogin(getContext(), false);
            });
        });
    }
}
