package com.cyrabex.nearmcht.person.ui.fragment;

import android.view.View;

import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.ui.activity.me.AdminPasswdChangeActivity;

/**
 * 修改管理员密码: the current administration password, the new one twice. A forgotten one is
 * reset by SMS on AdminPasswdChangeActivity.
 */
public class ChangeAdministrationPasswordFragment extends PersonFragment<BasePresenter> {

    /** Passwords shorter than this are refused before any request. */
    static final int MIN_PASSWORD_LENGTH = 6;

    public static ChangeAdministrationPasswordFragment getInstance() {
        return new ChangeAdministrationPasswordFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_admin_pwd;
    }

    @Override
    protected void initView(View root) {
        setScreenTitle(R.string.person_admin_pwd_change_title);
        root.findViewById(R.id.tv_admin_pwd_forget).setOnClickListener(
                v -> startActivity(AdminPasswdChangeActivity.getCallingIntent(getContext())));
        root.findViewById(R.id.btn_admin_pwd_submit).setOnClickListener(v -> submit(root));
    }

    private void submit(View root) {
        if (!required(root, R.id.et_admin_pwd_old, R.string.person_pwd_old_empty)
                || !checkNewPassword(root)) {
            return;
        }
        request(component().personRepository().changeManagePassword(text(root, R.id.et_admin_pwd_old),
                text(root, R.id.et_admin_pwd_new)), ok -> {
            showToast(getString(R.string.person_admin_pwd_changed));
            getActivity().finish();
        });
    }

    /**
     * The new password must be long enough and typed the same twice; a refusal is toasted.
     */
    boolean checkNewPassword(View root) {
        String password = text(root, R.id.et_admin_pwd_new);
        if (password.length() < MIN_PASSWORD_LENGTH) {
            showToast(getString(R.string.person_pwd_too_short, MIN_PASSWORD_LENGTH));
            return false;
        }
        if (!password.equals(text(root, R.id.et_admin_pwd_confirm))) {
            showToast(getString(R.string.person_pwd_not_same));
            return false;
        }
        return true;
    }
}
