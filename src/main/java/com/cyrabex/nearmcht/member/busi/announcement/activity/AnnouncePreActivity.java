/*
 * Hosts the announcement preview. getCallingIntent puts the draft AnnounceCreateEntity, as a
 * Parcelable, under "act_data". onCreateFragment hands the whole extras bundle to
 * AnnouncePreFragment as its arguments, which the fragment passes on to its presenter's initArgs.
 */
package com.cyrabex.nearmcht.member.busi.announcement.activity;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;
import com.cyrabex.nearmcht.member.busi.announcement.fragment.AnnouncePreFragment;

/** Hosts the announcement preview; the draft comes under "act_data". */
public class AnnouncePreActivity extends BaseActivity {

    public static Intent getCallingIntent(Context context, AnnounceCreateEntity entity) {
        Intent intent = new Intent(context, AnnouncePreActivity.class);
        intent.putExtra("act_data", entity);
        return intent;
    }

    @Override
    protected NearFragment onCreateFragment() {
        return AnnouncePreFragment.newInstance(getIntent().getExtras());
    }
}
