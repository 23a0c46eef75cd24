/*
 * Exercises the administration password screen end to end: sign in, open the activity, type into
 * its fields and submit. The test then compares what was typed with three things: the backend's
 * "essential" JSON, the repository's password check and the UserCache. The three tests cover a
 * normal change, the two refusals (a local mismatch and a wrong old password rejected by the
 * server), and the first set when no password exists.
 */
package com.cyrabex.nearmcht.person.ui;

import static com.cyrabex.nearmcht.person.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.respository.MultiModuleDataRepositoryImpl;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.StandInSession;
import com.cyrabex.nearmcht.person.ui.activity.me.AdministrationPasswordActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The administration password screen driven as a user would, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdministrationPasswordActivityTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The backend section that holds "manage_password". Tests read it to see what the server
     * stored, and may edit it before login to change the starting state.
     */
    private JsonObject essential() {
        return session.backend.data.getAsJsonObject("essential");
    }

    /**
     * Idling the main looper after setup runs posted startup work, so the fields are ready before
     * typing.
     */
    private AdministrationPasswordActivity open() {
        AdministrationPasswordActivity activity = Robolectric.buildActivity(AdministrationPasswordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void type(AdministrationPasswordActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void changedPasswordIsTheOneTheServerChecksAfterwards() throws Exception {
        session.login();
        AdministrationPasswordActivity activity = open();
        // "888888" is the password the backend starts with, as the second test's final check
        // confirms.
        type(activity, R.id.et_admin_pwd_old, "888888");
        type(activity, R.id.et_admin_pwd_new, "246810");
        type(activity, R.id.et_admin_pwd_confirm, "246810");
        activity.findViewById(R.id.btn_admin_pwd_submit).performClick();

        assertTrue(await(activity::isFinishing));
        assertEquals("246810", essential().get("manage_password").getAsString());
        // A fresh repository asks the server to check passwords. This proves the new value is
        // accepted and the old one rejected, not merely that the JSON changed.
        MultiModuleDataRepositoryImpl repository = new MultiModuleDataRepositoryImpl(session.app);
        assertTrue(repository.validatePassword("246810", "manage").toBlocking().single());
        assertFalse(repository.validatePassword("888888", "manage").toBlocking().single());
    }

    @Test
    public void refusesAMismatchLocallyAndAWrongOldPasswordWithTheServersMessage() throws Exception {
        session.login();
        AdministrationPasswordActivity activity = open();
        // New and confirm differ in the last digit, so the screen refuses before any request. The
        // toast is already shown when the click returns, which is why no await is used.
        type(activity, R.id.et_admin_pwd_old, "000000");
        type(activity, R.id.et_admin_pwd_new, "246810");
        type(activity, R.id.et_admin_pwd_confirm, "246811");
        activity.findViewById(R.id.btn_admin_pwd_submit).performClick();
        assertEquals(activity.getString(R.string.person_pwd_not_same), ShadowToast.getTextOfLatestToast());

        // With matching entries the request goes out, and the wrong old password "000000" brings
        // back the server's error text as the toast. The screen stays open and the stored password
        // is unchanged.
        type(activity, R.id.et_admin_pwd_confirm, "246810");
        activity.findViewById(R.id.btn_admin_pwd_submit).performClick();
        assertTrue(await(() -> "管理密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertEquals("888888", essential().get("manage_password").getAsString());
    }

    @Test
    public void withoutAPasswordTheFirstOneIsSetAndRemembered() throws Exception {
        // Removing the field before login starts the merchant with no administration password, and
        // the screen then hides the old-password field.
        essential().remove("manage_password");
        session.login();
        AdministrationPasswordActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.et_admin_pwd_old).getVisibility());
        type(activity, R.id.et_admin_pwd_new, "135790");
        type(activity, R.id.et_admin_pwd_confirm, "135790");
        activity.findViewById(R.id.btn_admin_pwd_submit).performClick();

        assertTrue(await(activity::isFinishing));
        assertEquals("135790", essential().get("manage_password").getAsString());
        // Besides the server, the cache must now record that a password is set.
        assertTrue(UserCache.getInstance(session.app).hasSetManagePassword());
    }
}
