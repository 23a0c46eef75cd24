/*
 * Launcher screen that shows the app version, then on resume sends the user on and finishes
 * itself. With a login in UserCache it starts push and opens the main screen; otherwise it opens
 * the login screen. Routing sits in onPostResume rather than onCreate. The isFinishing check stops
 * a later resume, after finish(), from launching the next screen a second time.
 */
package com.cyrabex.nearmcht.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.nearmcht.main.R;
import com.cyrabex.nearmcht.main.manager.MyPushManager;

/**
 * The launcher screen: with a cached user it starts push and goes on to the main screen, otherwise to
 * the login screen.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_welcome);
        setHasAppBar(false);
        ((TextView) findViewById(R.id.tv_welcome_version))
                .setText(getString(R.string.main_welcome_version, ApkUtil.getVersionName(this)));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isFinishing()) {
            return;
        }
        Intent next;
        if (UserCache.getInstance(this).hasLogin()) {
            // Push gets the application context, not this activity, because the activity finishes
            // right after.
            MyPushManager.getInstance().startPush(getApplicationContext());
            next = MainActivity.getCallingIntent(this);
        } else {
            next = LoginActivity.getCallingIntent(this);
        }
        startActivity(next);
        finish();
    }
}
