/*
 * Drives ServeUrlConfigActivity against a StandInSession: it fills in server fields or leaves them
 * as opened, presses restart and checks the URLs and flag written to SpManager. In the first case
 * it then has EnvironmentUtils apply them. The restart button ends with a process exit, so restart
 * installs a SecurityManager that turns the exit into an exception and restores the previous
 * manager afterwards. The session is started before each case and stopped after it.
 */
package com.cyrabex.nearmcht.app.secretconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.essential.utils.EnvironmentUtils;
import com.cyrabex.essential.widget.DropEditText;
import com.cyrabex.nearmcht.app.R;
import com.cyrabex.nearmcht.person.StandInSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.Permission;

/**
 * The server settings screen: the URLs typed there are saved, and EnvironmentUtils applies them at
 * the next start. The screen ends by killing the app's processes; the test catches the exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServeUrlConfigActivityTest {

    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void restartSavesTheTypedServersThatEnvironmentUtilsThenApplies() {
        ServeUrlConfigActivity activity = Robolectric.buildActivity(ServeUrlConfigActivity.class).setup().get();
        String qt = session.backend.url();
        String haojin = "http://127.0.0.1:1/";
        ((DropEditText) activity.findViewById(R.id.dropedit_env_qt)).getEditText().setText("local-" + qt);
        ((DropEditText) activity.findViewById(R.id.dropedit_merchant_env_haojin)).getEditText().setText(haojin);
        // The QT field is typed with a "local-" label in front of the backend URL; only the URL
        // after the label is expected to be saved.
        restart(activity);

        SpManager sp = SpManager.getInstance(session.app);
        assertEquals(qt, sp.getString("qtServerUrl", ""));
        assertEquals(haojin, sp.getString("haojinServerUrl", ""));

        // Cleared so the next assertions can only pass if initCustomChangedEnvironment sets them
        // from the saved values.
        ConstValue.SERVER_BY_QT_URL = "";
        ConstValue.SERVER_BY_HAOJIN_URL = "";
        new EnvironmentUtils(session.app).initCustomChangedEnvironment();
        assertEquals(qt, ConstValue.SERVER_BY_QT_URL);
        assertEquals(haojin, ConstValue.SERVER_BY_HAOJIN_URL);
    }

    @Test
    public void restartKeepsTheUnlabeledUrlsTheScreenOpensWithAndTheCheckedVerification() {
        // These statics are set before the screen is built, so it opens with them; nothing is
        // typed before restart.
        ConstValue.IS_STORE_ENV = true;
        ConstValue.GOODS_MANAGE_URL = "https://sh.paysvc.example";
        ConstValue.SERVER_BY_QT_URL = "https://o.paysvc-test.example/";
        restart(Robolectric.buildActivity(ServeUrlConfigActivity.class).setup().get());

        SpManager sp = SpManager.getInstance(session.app);
        // With IS_STORE_ENV on, certificate verification is expected to be saved as checked.
        assertTrue(sp.getBoolean("verify_https_certificate", false));
        assertEquals("https://sh.paysvc.example", sp.getString("bigMerchantServerUrl", ""));
        assertEquals("https://o.paysvc-test.example/", sp.getString("qtServerUrl", ""));
    }

    /** Presses restart; the screen ends by killing the app's processes, caught here as the exit. */
    private static void restart(ServeUrlConfigActivity activity) {
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission except exit, so the rest of the test runs as usual while
        // System.exit becomes catchable.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The status is carried in the message so the caller can check that it was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.findViewById(R.id.tv_secret_config_restart_app).performClick();
            // Reached only if the click returned without an exit.
            fail("the screen did not end the app");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored whether or not the exit came, so later tests run without this manager.
            System.setSecurityManager(previous);
        }
        // lets the click handler take clicks again
        shadowOf(Looper.getMainLooper()).idle();
    }
}
