/*
 * Hosts the benefits preview. getCallingIntent builds its extras with
 * BenefitsPrePresenter.getArguments, so the presenter defines the bundle it later receives through
 * init. onCreateFragment passes those extras unchanged as BenefitsPreFragment's arguments.
 */
package com.cyrabex.nearmcht.member.busi.benefits.activity;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.member.busi.benefits.fragment.BenefitsPreFragment;
import com.cyrabex.nearmcht.member.busi.benefits.presenter.BenefitsPrePresenter;

/** Hosts the benefits preview for the benefit text given. */
public class BenefitsPreActivity extends BaseActivity {

    public static Intent getCallingIntent(Context context, String content) {
        Intent intent = new Intent(context, BenefitsPreActivity.class);
        intent.putExtras(BenefitsPrePresenter.getArguments(content));
        return intent;
    }

    @Override
    protected NearFragment onCreateFragment() {
        return BenefitsPreFragment.newInstance(getIntent().getExtras());
    }
}
