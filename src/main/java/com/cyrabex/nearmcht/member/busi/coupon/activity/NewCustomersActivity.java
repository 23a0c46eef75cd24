/*
 * Shows the customers brought by one red-packet activity. getCallingIntent packs the activity id
 * and title with the presenter's getArguments, and onCreateFragment hands those extras unchanged
 * to NewCustomersFragment as its arguments.
 */
package com.cyrabex.nearmcht.member.busi.coupon.activity;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.member.busi.coupon.fragment.NewCustomersFragment;
import com.cyrabex.nearmcht.member.busi.coupon.presenter.NewCustomersPresenter;

/** Hosts the new customers of one red-packet activity. */
public class NewCustomersActivity extends BaseActivity {

    public static Intent getCallingIntent(Context context, String activityId, String title) {
        Intent intent = new Intent(context, NewCustomersActivity.class);
        // Building the extras through the presenter's helper keeps the key names in one place.
        intent.putExtras(NewCustomersPresenter.getArguments(activityId, title));
        return intent;
    }

    @Override
    protected NearFragment onCreateFragment() {
        return NewCustomersFragment.newInstance(getIntent().getExtras());
    }
}
