package com.cyrabex.nearmcht.person.ui.fragment;

import android.content.Intent;

import com.cyrabex.essential.hybrid.HybridUtil;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.qrcode.scan.QrcodeScanFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.person.R;

/**
 * 商户扫码: the merchant scans a code (a link to a page or a screen of the app) and the scanned
 * link opens; a code that is no link is shown and scanning goes on.
 */
public class MerchantQrcodeScanFragment extends QrcodeScanFragment<BasePresenter> {

    @Override
    public void onInitAppBar(AppBar appBar) {
        super.onInitAppBar(appBar);
        appBar.setTitle(R.string.person_merchant_scan_title);
        appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> getActivity().finish());
    }

    @Override
    public void onScanResult(String result) {
        Intent intent = HybridUtil.getIntent(getContext(), result, "", true);
        if (intent != null) {
            startActivity(intent);
            getActivity().finish();
        } else {
            showToast(getString(R.string.person_merchant_scan_unknown, result));
            redeemFail();
        }
    }
}
