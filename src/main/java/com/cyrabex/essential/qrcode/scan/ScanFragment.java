/*
 * Concrete scan screen that hands the first decoded text back to the calling activity and closes.
 * It styles the app bar with a title, a back arrow that finishes the activity and a white
 * background. onScanResult puts the text in a result Intent under ARG_SCAN_RESULT with RESULT_OK
 * before finishing, so the caller reads that extra.
 */
package com.cyrabex.essential.qrcode.scan;

import android.app.Activity;
import android.content.Intent;

import com.cyrabex.essential.R;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.widget.AppBar;

public class ScanFragment<T extends BasePresenter>
        extends QrcodeScanFragment<T>
{
    public static final String ARG_SCAN_RESULT = "scan_result";

    public static ScanFragment newInstance()
    {
        return new ScanFragment<>();
    }

    @Override
    public void onInitAppBar(AppBar appBar)
    {
        super.onInitAppBar(appBar);
        appBar.setTitle(getString(R.string.qr_code));
        appBar.setTitleColor(getResources().getColor(R.color.palette_black));
        appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> {
            getActivity().finish();
        });
        appBar.setBackgroundResourceX(R.color.palette_white);
    }

    @Override
    public void onScanResult(String result)
    {
        Intent intent = new Intent();
        intent.putExtra(ARG_SCAN_RESULT, result);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
