/*
 * First step of changing the settlement card. Once the holder's name and new card number pass the
 * required checks, it reads the account type from the radio group. It then opens
 * MyBankCardChangeInfoActivity with those values and closes its own activity.
 */
package com.cyrabex.nearmcht.person.ui.fragment;

import android.view.View;
import android.widget.RadioGroup;

import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.data.entity.BankCardEntity;
import com.cyrabex.nearmcht.person.ui.activity.me.MyBankCardChangeInfoActivity;

/**
 * 换卡时账户信息: personal or company account, the holder's name and the new card number. A company
 * account must also show a photo of the card on the next step.
 */
public class BankCardChangeAccountFragment extends PersonFragment<BasePresenter> {

    public static BankCardChangeAccountFragment getInstance() {
        return new BankCardChangeAccountFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_bank_account;
    }

    @Override
    protected void initView(View root) {
        setScreenTitle(R.string.person_bank_account_title);
        root.findViewById(R.id.btn_account_next).setOnClickListener(v -> {
            // The checks run in order and stop at the first failure, so an empty card number is
            // only reported once the name is filled.
            if (!required(root, R.id.et_account_user, R.string.person_bank_user_empty)
                    || !required(root, R.id.et_account_card, R.string.person_card_empty)) {
                return;
            }
            // Only the company button counts as company; any other choice, including none checked
            // (-1), becomes personal.
            boolean company = ((RadioGroup) root.findViewById(R.id.rg_account_type)).getCheckedRadioButtonId()
                    == R.id.rb_account_company;
            int type = company ? BankCardEntity.TYPE_COMPANY : BankCardEntity.TYPE_PERSONAL;
            // setClass pins the target to MyBankCardChangeInfoActivity on the intent that
            // getCallIntent returns.
            startActivity(MyBankCardChangeInfoActivity.getCallIntent(company, type, text(root, R.id.et_account_user),
                    text(root, R.id.et_account_card)).setClass(getContext(), MyBankCardChangeInfoActivity.class));
            // Finishing here means Back from the next step does not return to this form.
            getActivity().finish();
        });
    }
}
