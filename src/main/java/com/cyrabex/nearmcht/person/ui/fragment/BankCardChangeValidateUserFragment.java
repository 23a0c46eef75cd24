/*
 * Gates the change of settlement card on the login password. The click handler first refuses an
 * empty field. It then sends the trimmed password to the shared data repository. Only a true
 * answer opens the new-account screen and closes this one; a false answer keeps the screen open
 * with a toast, so the owner can type again.
 */
package com.cyrabex.nearmcht.person.ui.fragment;

import android.view.View;

import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.ui.activity.me.MyBankCardChangeAccountActivity;

/**
 * 换卡时投资人验证: the owner types the login password, which the server checks, before the new
 * account may be entered.
 */
public class BankCardChangeValidateUserFragment extends PersonFragment<BasePresenter> {

    public static BankCardChangeValidateUserFragment getInstance() {
        return new BankCardChangeValidateUserFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_bank_validate;
    }

    @Override
    protected void initView(View root) {
        setScreenTitle(R.string.person_bank_validate_title);
        root.findViewById(R.id.btn_validate_next).setOnClickListener(v -> {
            if (!required(root, R.id.et_validate_pwd, R.string.person_pwd_empty)) {
                return;
            }
            request(component().multiModuleDataRepository().validatePassword(text(root, R.id.et_validate_pwd), null),
                    right -> {
                        if (right) {
                            startActivity(MyBankCardChangeAccountActivity.getCallIntent()
                                    .setClass(getContext(), MyBankCardChangeAccountActivity.class));
                            // Finishing the hosting activity right after starting the next screen
                            // keeps this step out of the back stack, so Back from the new-account
                            // screen does not return here.
                            getActivity().finish();
                        } else {
                            showToast(getString(R.string.person_pwd_wrong));
                        }
                    });
        });
    }
}
