/*
 * Builds the intent for the stop screen and hosts SetPointStopFragment, whose presenter reaches
 * this activity through SetPointStopView.InteractionListener.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.member.busi.setpoint.fragment.SetPointStopFragment;
import com.cyrabex.nearmcht.member.busi.setpoint.view.SetPointStopView;

/** Hosts the points-card stop; a stopped activity returns RESULT_OK. */
public class SetPointStopActivity extends BaseActivity implements SetPointStopView.InteractionListener {

    /**
     * @param expireTime the activity's end and serverTime the server's now, both in milliseconds
     */
    public static Intent getCallingIntent(Context context, String id, long expireTime, long serverTime) {
        // The keys "id", "expire_time" and "server_time" are what the fragment receives, because
        // onCreateFragment passes the intent's extras on as its arguments.
        Intent intent = new Intent(context, SetPointStopActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("expire_time", expireTime);
        intent.putExtra("server_time", serverTime);
        return intent;
    }

    @Override
    protected NearFragment onCreateFragment() {
        return SetPointStopFragment.newInstance(getIntent().getExtras());
    }

    @Override
    public void setResultOk() {
        // Sets the result without finishing the activity.
        setResult(Activity.RESULT_OK);
    }
}
