/*
 * Opens SpecialSaleScanRedeemFragment in a screen of its own. getCallingIntent builds a plain
 * Intent with no extras, and the fragment sets the result this activity returns.
 */
package com.cyrabex.nearmcht.member.busi.notify.activity;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.member.busi.notify.fragment.SpecialSaleScanRedeemFragment;

/** Hosts the redeem-code scan. */
public class SpecialSaleScanRedeemActivity extends BaseActivity {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SpecialSaleScanRedeemActivity.class);
    }

    @Override
    protected NearFragment onCreateFragment() {
        return new SpecialSaleScanRedeemFragment();
    }
}
