package com.cyrabex.nearmcht.person.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrabex.base.lib.manager.LanguageManager;
import com.cyrabex.base.lib.network.HRetrofitCreator;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.component.service.main.IMainService;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.nearmcht.person.R;

/**
 * 多语言设置: the languages the app speaks. The choice is saved through LanguageManager (the
 * servers are told through the request header NetWorkUtil builds from it) and applied to the
 * app's resources at once (and again at each start); the main screen then starts afresh in a new
 * task, so no screen left open keeps the old language.
 */
public class LanguageSetFragment extends PersonFragment<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_language;
    }

    @Override
    protected void initView(View root) {
        setScreenTitle(R.string.person_language_title);
        RadioGroup group = root.findViewById(R.id.rg_language);
        String[] names = getResources().getStringArray(R.array.person_language_names);
        String[] codes = getResources().getStringArray(R.array.person_language_codes);
        String current = LanguageManager.getInstance(getContext()).getCurLanguage();
        for (int i = 0; i < codes.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i + 1);
            button.setText(names[i]);
            button.setTag(codes[i]);
            group.addView(button);
            if (codes[i].equals(current)) {
                group.check(button.getId());
            }
        }
        group.setOnCheckedChangeListener((g, checkedId) -> {
            String code = (String) g.findViewById(checkedId).getTag();
            if (!code.equals(LanguageManager.getInstance(getContext()).getCurLanguage())) {
                setLanguage(code);
                showToast(getString(R.string.person_language_saved));
                startActivity(Router.getInstance().getService(IMainService.class).getMainIntent(getContext())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
            }
        });
    }

    private void setLanguage(String code) {
        LanguageManager.getInstance(getContext()).setCurLanguage(code);
        LanguageManager.getInstance(getContext()).applyLanguage(getContext());
        HRetrofitCreator.setUserAgent(NetWorkUtil.buildUserAgent(getContext()));
    }
}
