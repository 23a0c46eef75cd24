/*
 * Hosts the promotion image download. getCallingIntent stores the url under
 * DownloadPromotionFragment.ARG_URL, the fragment's own key constant. onCreateFragment passes the
 * extras bundle unchanged to DownloadPromotionFragment.newInstance as its arguments.
 */
package com.cyrabex.nearmcht.member.busi.benefits.activity;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.member.busi.benefits.fragment.DownloadPromotionFragment;

/** Hosts the promotion image download. */
public class DownloadPromotionActivity extends BaseActivity {

    public static Intent getCallingIntent(Context context, String url) {
        Intent intent = new Intent(context, DownloadPromotionActivity.class);
        intent.putExtra(DownloadPromotionFragment.ARG_URL, url);
        return intent;
    }

    @Override
    protected NearFragment onCreateFragment() {
        return DownloadPromotionFragment.newInstance(getIntent().getExtras());
    }
}
