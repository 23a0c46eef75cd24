/*
 * Keeps the fragment it creates so that onActivityResult can reach it, and passes only a
 * successful scan result on to it. getCallingIntent builds a plain Intent with no extras.
 */
package com.cyrabex.nearmcht.member.busi.notify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.member.busi.notify.fragment.SpecialSaleRedeemFragment;

/** Hosts the special-sale redemption; a code redeemed on the scan screen (request 1) reloads it. */
public class SpecialSaleRedeemActivity extends BaseActivity {
    public static final int REQUEST_SCAN_REDEEM = 1;

    /**
     * Set only in onCreateFragment. Until then it is null, which is why onActivityResult checks
     * it.
     */
    private SpecialSaleRedeemFragment fragment;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SpecialSaleRedeemActivity.class);
    }

    @Override
    protected NearFragment onCreateFragment() {
        fragment = new SpecialSaleRedeemFragment();
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK reaches the fragment. A cancelled scan or any other
        // request code gets only the base handling above.
        if (requestCode == REQUEST_SCAN_REDEEM && resultCode == Activity.RESULT_OK && fragment != null) {
            fragment.onScanRedeemed();
        }
    }
}
