/*
 * Turns two controls into exits: the hotline row hands a tel: URI to a dialer, and the online
 * button opens the customer service chat screen. The number comes from one string resource, so the
 * same text is dialed and shown.
 */
package com.cyrabex.nearmcht.person.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.ui.activity.me.CustomerServiceActivity;

/**
 * 联系我们: the service hotline (a tap dials it), the service hours, and the online customer
 * service chat.
 */
public class ContactUsFragment extends PersonFragment<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_contact_us;
    }

    @Override
    protected void initView(View root) {
        setScreenTitle(R.string.person_contact_us_title);
        root.findViewById(R.id.tv_contact_hotline).setOnClickListener(v -> {
            // ACTION_DIAL only fills the number into a dialer and the user still places the call,
            // so no call permission is needed.
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.person_contact_hotline)));
            try {
                startActivity(dial);
            } catch (ActivityNotFoundException e) {
                // Without any app to handle the dial intent, the number is toasted instead so it
                // can still be read.
                showToast(getString(R.string.person_contact_hotline));
            }
        });
        root.findViewById(R.id.btn_contact_online).setOnClickListener(
                v -> startActivity(CustomerServiceActivity.getCallingIntent(getContext())));
    }
}
