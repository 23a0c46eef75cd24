package com.cyrabex.nearmcht.person.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.data.entity.BankCardEntity;
import com.cyrabex.nearmcht.person.ui.activity.me.MyBankCardChangeValidateUserActivity;

/**
 * 结算银行卡: the card the takings are settled to. "Change card" leads through the owner's
 * password, the new account and its bank; when the change is done MyBankCardActivity is brought
 * back with a new intent and the card is loaded again.
 */
public class BankCardFragment extends PersonFragment<BasePresenter> {

    private View root;

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_bank_card;
    }

    @Override
    protected void initView(View root) {
        this.root = root;
        root.findViewById(R.id.btn_bank_change).setOnClickListener(v -> startActivity(
                MyBankCardChangeValidateUserActivity.getCallIntent()
                        .setClass(getContext(), MyBankCardChangeValidateUserActivity.class)));
        loadCard();
    }

    public void onNewIntent(Intent intent) {
        if (root != null) {
            loadCard();
        }
    }

    private void loadCard() {
        request(component().personRepository().getBankInfo(), card -> {
            setText(root, R.id.tv_bank_user, card.getBankuser());
            setText(root, R.id.tv_bank_account, mask(card.getBankaccount()));
            setText(root, R.id.tv_bank_name, card.getHeadbankname());
            setText(root, R.id.tv_bank_type, getString(card.getBanktype() == BankCardEntity.TYPE_COMPANY
                    ? R.string.person_bank_type_company : R.string.person_bank_type_personal));
        });
    }

    /** Shows only the last four digits: "6222020200001234" gives "**** 1234". */
    static String mask(String account) {
        if (account == null || account.length() <= 4) {
            return account;
        }
        return "**** " + account.substring(account.length() - 4);
    }
}
