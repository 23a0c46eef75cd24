package com.cyrabex.nearmcht.person.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.nearmcht.person.R;

import rx.Observable;

/**
 * A step proven by an SMS code sent to the cached mobile: send the code, type it with the new
 * value, and the code is checked with the server before {@link #afterCodeChecked} runs.
 */
public abstract class SmsVerifyFragment extends PersonFragment<BasePresenter> {

    /** The SMS mode the code is sent and checked with. */
    protected abstract String smsMode();

    /** Checks the typed values; false stops the submit. */
    protected abstract boolean checkInput(View root);

    /** The change itself, once the code is good. */
    protected abstract Observable<Boolean> afterCodeChecked(View root, String code);

    protected abstract void onChanged();

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_sms_verify;
    }

    protected String mobile() {
        return UserCache.getInstance(getContext()).getMobile();
    }

    @Override
    protected void initView(View root) {
        setText(root, R.id.tv_sms_mobile, mobile());
        root.findViewById(R.id.btn_sms_send).setOnClickListener(v -> request(
                component().multiModuleDataRepository().sendSmsCode(mobile(), smsMode(),
                        UserCache.getInstance(getContext()).getUserId()),
                sent -> {
                    ((TextView) v).setText(R.string.person_sms_sent);
                    showToast(getString(R.string.person_sms_sent));
                }));
        root.findViewById(R.id.btn_sms_submit).setOnClickListener(v -> {
            if (!required(root, R.id.et_sms_code, R.string.person_sms_code_empty) || !checkInput(root)) {
                return;
            }
            String code = text(root, R.id.et_sms_code);
            request(component().multiModuleDataRepository().checkSmsCode(mobile(), code, smsMode())
                    .flatMap(good -> good ? afterCodeChecked(root, code) : Observable.just(false)), changed -> {
                if (changed) {
                    onChanged();
                } else {
                    showToast(getString(R.string.person_sms_code_wrong));
                }
            });
        });
    }
}
