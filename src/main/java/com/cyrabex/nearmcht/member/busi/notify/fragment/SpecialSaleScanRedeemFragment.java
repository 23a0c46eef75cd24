/*
 * Sends each QR scan result to SpecialSaleRedeemPresenter.redeemScanResult. When redeemSuc is
 * called, it ends the screen with RESULT_OK. SpecialSaleRedeemActivity turns that result into a
 * list reload when it launched this screen with request 1.
 */
package com.cyrabex.nearmcht.member.busi.notify.fragment;

import android.app.Activity;
import android.content.Context;

import com.cyrabex.essential.qrcode.scan.QrcodeScanFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.member.busi.notify.presenter.SpecialSaleRedeemPresenter;

import javax.inject.Inject;

/** Scans a customer's redeem code and redeems it; a redeemed code closes the screen with OK. */
public class SpecialSaleScanRedeemFragment extends QrcodeScanFragment<SpecialSaleRedeemPresenter> {
    @Inject
    SpecialSaleRedeemPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MemberApplication.getInstance().getApplicationComponent().inject(this);
        // The inject call has to come first, because the presenter field is null until then.
        presenter.setScanView(this);
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        appBar.setTitle(R.string.member_special_sale_scan);
    }

    @Override
    public void onScanResult(String result) {
        presenter.redeemScanResult(result);
    }

    @Override
    public void redeemSuc() {
        // setResult must come before finish so that the caller's onActivityResult sees RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed before the base class tears the fragment down.
        presenter.destroy();
        super.onDestroy();
    }
}
