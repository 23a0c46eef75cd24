/*
 * Shows the invoice QR code screen. onCreate titles the inherited app bar and makes its back
 * button close the activity, while onCreateFragment supplies a new InvoiceQrcodeFragment on each
 * call.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.cyrabex.nearmcht.person.ui.fragment.me.InvoiceQrcodeFragment;

public class InvoiceQrcodeActivity extends ComponentBaseActivity implements HasComponent<PersonApplicationComponent> {

    /**
     * Returns an explicit Intent with no extras.
     */
    public static Intent getCallingIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, InvoiceQrcodeActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appBar.setTitle(getString(R.string.invoice_qrcode));
        appBar.setLeftNavigation(R.drawable.btn_back_orange, view -> finishActivity());
    }

    @Override
    protected BaseFragment onCreateFragment() {
        return InvoiceQrcodeFragment.newInstance();
    }
}
