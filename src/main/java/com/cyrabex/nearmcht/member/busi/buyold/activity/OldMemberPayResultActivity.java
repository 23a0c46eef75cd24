/*
 * Opens the old-flow payment result with the purchase outcome as extras and forwards Back to its
 * fragment, so the presenter decides what happens on leaving. getCallingIntent is the way in,
 * because the extras it packs become the fragment's arguments.
 */
package com.cyrabex.nearmcht.member.busi.buyold.activity;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.member.busi.buyold.fragment.OldMemberPayResultFragment;
import com.cyrabex.nearmcht.member.busi.buyold.pcl.OldMemberPayPcl;
import com.cyrabex.nearmcht.member.busi.buyold.presenter.OldMemberPayResultPresenter;
import com.cyrabex.nearmcht.member.busi.buyold.view.OldMemberPayResultView;

/** Hosts the old-flow payment result; Back goes through the presenter so a paid result is returned. */
public class OldMemberPayResultActivity extends BaseActivity implements OldMemberPayResultView.InteractionListener {
    /**
     * Held so onBackPressed can reach the fragment that onCreateFragment made.
     */
    private OldMemberPayResultFragment fragment;

    public static Intent getCallingIntent(Context context, OldMemberPayPcl pcl) {
        Intent intent = new Intent(context, OldMemberPayResultActivity.class);
        intent.putExtras(OldMemberPayResultPresenter.getArguments(pcl));
        return intent;
    }

    @Override
    protected NearFragment onCreateFragment() {
        fragment = OldMemberPayResultFragment.newInstance(getIntent().getExtras());
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Null only if onCreateFragment has not run, in which case the default Back applies.
        if (fragment != null) {
            fragment.handleBack();
        } else {
            super.onBackPressed();
        }
    }
}
