package com.cyrabex.nearmcht.person.ui.activity.secretconfig;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.qrcode.scan.ScanFragment;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;

/**
 * Debug scanner: hosts the shared scan screen, which hands the decoded text back to the caller
 * under "scan_result" (ScanFragment.ARG_SCAN_RESULT).
 */
public class ScanActivity extends ComponentBaseActivity {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ScanActivity.class);
    }

    @Override
    protected NearFragment onCreateFragment() {
        return ScanFragment.newInstance();
    }
}
