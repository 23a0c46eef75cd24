/*
 * Hosts the merchant QR code scanning screen. It creates a MerchantQrcodeScanFragment in onCreate
 * and hands that same instance back from onCreateFragment.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.cyrabex.nearmcht.person.ui.fragment.MerchantQrcodeScanFragment;

/**
 * 商户扫码界面
 */
public class MerchantQrcodeScanActivity extends ComponentBaseActivity
        implements HasComponent<PersonApplicationComponent>{

    /**
     * Null until onCreate has run past super.onCreate, so onCreateFragment returns null if it is
     * called earlier.
     */
    private MerchantQrcodeScanFragment scanFragment = null;

    /**
     * Returns an explicit Intent with no extras.
     */
    public static Intent getCallingIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MerchantQrcodeScanActivity.class);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scanFragment = new MerchantQrcodeScanFragment();
    }

    @Override
    protected BaseFragment onCreateFragment() {
        return scanFragment;
    }
}
