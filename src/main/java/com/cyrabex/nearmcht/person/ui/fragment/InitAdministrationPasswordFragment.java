package com.cyrabex.nearmcht.person.ui.fragment;

import android.view.View;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.nearmcht.person.R;

/**
 * 设置管理员密码: the first administration password, typed twice. Once the server has it, the
 * cached user is marked as having one, so the next visit offers the change instead.
 */
public class InitAdministrationPasswordFragment extends ChangeAdministrationPasswordFragment {

    public static InitAdministrationPasswordFragment getInstance() {
        return new InitAdministrationPasswordFragment();
    }

    @Override
    protected void initView(View root) {
        setScreenTitle(R.string.person_admin_pwd_init_title);
        root.findViewById(R.id.et_admin_pwd_old).setVisibility(View.GONE);
        root.findViewById(R.id.tv_admin_pwd_forget).setVisibility(View.GONE);
        root.findViewById(R.id.btn_admin_pwd_submit).setOnClickListener(v -> {
            if (checkNewPassword(root)) {
                request(component().personRepository().setManagePassword(text(root, R.id.et_admin_pwd_new)), ok -> {
                    UserCache.getInstance(getContext()).updateHasSetManagePassword();
                    showToast(getString(R.string.person_admin_pwd_set));
                    getActivity().finish();
                });
            }
        });
    }
}
