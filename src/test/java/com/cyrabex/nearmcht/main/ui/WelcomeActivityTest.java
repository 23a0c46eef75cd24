/*
 * Builds WelcomeActivity in three states and checks where it routes. With an empty UserCache it
 * finishes and starts only LoginActivity, leaving push off. With a user cached from JSON it starts
 * MainActivity, turns both push SDKs on and schedules the keep-alive job. After a language is
 * saved and the app is started again, the login screen it leads to shows its English label.
 * tearDown stops both push SDKs so one test's push state does not reach the next.
 */
package com.cyrabex.nearmcht.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.widget.Button;

import com.cyrabex.base.lib.manager.LanguageManager;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.nearmcht.main.R;
import com.cyrabex.nearmcht.main.manager.KeepAliveJobService;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import cyrabex.pushlibrary.QFPushManager;

/**
 * The launcher screen sends a merchant without a cached user to login, and one with a cached user to the
 * main screen after starting push (keep-alive job included); the screens speak the language last chosen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WelcomeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StartHarness.startApp();
    }

    @After
    public void tearDown() {
        StartHarness.closeActivities();
        PushManager.getInstance().stopService(app);
        QFPushManager.closeSDK();
    }

    @Test
    public void withoutCachedUserGoesToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The routing happens during setup, so the screen has already finished by the time setup
        // returns.
        assertTrue(welcome.isFinishing());
        assertNotNull(StartHarness.nextStarted(app, LoginActivity.class));
        assertNull(StartHarness.nextStarted(app, MainActivity.class));
        assertTrue(!QFPushManager.isStarted());
    }

    @Test
    public void withCachedUserStartsPushAndGoesToMain() {
        // The minimal user the cache is given for this test: a session id, a user id and a mobile
        // number.
        UserLoginEntity user = new Gson().fromJson(
                "{\"sessionid\":\"s-1\",\"userid\":10001,\"mobile\":\"13800000000\"}", UserLoginEntity.class);
        UserCache.getInstance(app).cacheUser(user);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        assertNotNull(StartHarness.nextStarted(app, MainActivity.class));
        assertTrue(QFPushManager.isStarted());
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The keep-alive job is looked up by id 245; it must be persisted and must run
        // KeepAliveJobService.
        JobInfo job = scheduler.getPendingJob(245);
        assertNotNull(job);
        assertTrue(job.isPersisted());
        assertTrue(job.getService().getClassName().equals(KeepAliveJobService.class.getName()));
    }

    @Test
    public void theLanguageChosenBeforeIsSpokenAtTheNextStart() throws Exception {
        LanguageManager.getInstance(app).setCurLanguage("en");
        // Starting the app again and calling onCreate replays a fresh start, so the language saved
        // before is applied at start-up.
        StartHarness.startApp();
        app.onCreate();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // No user is cached here, so the welcome screen leads to login, and that intent builds the
        // screen whose button text is checked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                StartHarness.nextStarted(app, LoginActivity.class)).setup().get();
        assertEquals("Sign in", ((Button) login.findViewById(R.id.btn_login)).getText().toString());
    }
}
