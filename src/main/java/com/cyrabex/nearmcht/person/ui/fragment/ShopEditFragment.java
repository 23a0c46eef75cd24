/*
 * Edits the shop's name, telephone and address. The fields start from the cached user, and only
 * the name is required. The trimmed values read at the click are sent to the server. After success
 * they are written to the cache before the screen closes.
 */
package com.cyrabex.nearmcht.person.ui.fragment;

import android.view.View;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.nearmcht.person.R;

/**
 * 门店信息修改: the shop's name, telephone and address, shown from the cached user and saved to the
 * server; the cache then holds the saved values.
 */
public class ShopEditFragment extends PersonFragment<BasePresenter> {

    public static ShopEditFragment newInstance() {
        return new ShopEditFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_shop_edit;
    }

    @Override
    protected void initView(View root) {
        setScreenTitle(R.string.common_my_account_info);
        UserCache userCache = UserCache.getInstance(getContext());
        setText(root, R.id.et_shop_name, userCache.getShopName());
        setText(root, R.id.et_shop_tel, userCache.getShopContact());
        setText(root, R.id.et_shop_address, userCache.getShopAddress());
        root.findViewById(R.id.btn_shop_save).setOnClickListener(v -> {
            if (!required(root, R.id.et_shop_name, R.string.person_shop_name_empty)) {
                return;
            }
            // Captured before the request, so the cache later receives exactly what was sent, even
            // if the fields are edited while it runs.
            String name = text(root, R.id.et_shop_name);
            String tel = text(root, R.id.et_shop_tel);
            String address = text(root, R.id.et_shop_address);
            request(component().personRepository().editShop(name, tel, address), ok -> {
                // The cache changes only after the server accepted, so a failed save leaves the
                // old values for the next visit.
                userCache.updateShopName(name);
                userCache.updateLocalShopTel(tel);
                userCache.updateLocalShopAddress(address);
                showToast(getString(R.string.person_saved));
                getActivity().finish();
            });
        });
    }
}
