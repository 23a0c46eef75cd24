/*
 * Serves an update offer through the main data of a StandInBackend and checks how the main screen
 * handles it. setUp adds an offer with update_status 2, a newer last_version, a description and
 * the APK content, then signs in; each test may change the offer before building MainActivity.
 * confirmOfferedUpdate waits for the update dialog and presses confirm, and nextInstall drains
 * started activities looking for a package-archive view intent, so the download, the check and the
 * install are all observed from outside. The saved apk_file_path and need_update settings show
 * what was kept between starts.
 */
package com.cyrabex.nearmcht.main.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.nearmcht.member.service.MemberService;
import com.cyrabex.nearmcht.main.R;
import com.cyrabex.nearmcht.main.ui.MainActivity;
import com.cyrabex.standin.StandInBackend;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cyrabex.pushlibrary.QFPushManager;

/**
 * A forced update offered in the init answer: the main screen shows it, the confirm downloads the APK the
 * offer names, checks its MD5 and raises the install; a wrong MD5 is refused. The next start reuses the
 * downloaded file; "later" holds an optional update back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateManagerTest {

    private Application app;
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        app = StartHarness.startApp();
        backend = StartHarness.pointAtStandIn(app);
        JsonObject update = new JsonObject();
        // Status 2 is the forced offer, whose dialog hides the cancel button as
        // confirmOfferedUpdate asserts; one test switches to status 1, the optional offer with a
        // cancel.
        update.addProperty("update_status", 2);
        update.addProperty("last_version", "6.9.3");
        // The doubled backslash puts a literal backslash followed by n into the description, not a
        // line break.
        update.addProperty("update_desc", "Faster checkout\\nFixes");
        update.addProperty("apk_text", "stand-in apk 6.9.3");
        backend.data.getAsJsonObject("main").add("update", update);
        StartHarness.signIn(app, backend);
    }

    @After
    public void tearDown() {
        StartHarness.closeActivities();
        new MemberService().stopOrderPushService(app);
        backend.stop();
        PushManager.getInstance().stopService(app);
        QFPushManager.closeSDK();
    }

    /** Opens the main screen and confirms the update dialog it shows. */
    private void confirmOfferedUpdate() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for a dialog that has the confirm button, since another dialog may be the latest
        // one at first.
        assertTrue(StartHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_confirm) != null, 15000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.findViewById(R.id.btn_update_cancel).isShown());
        dialog.findViewById(R.id.btn_update_confirm).performClick();
    }

    private Intent nextInstall() {
        Intent started;
        // Takes intents off the queue until an ACTION_VIEW with the APK MIME type appears; every
        // intent before it is dropped, and null means none was started.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(started.getAction())
                    && "application/vnd.android.package-archive".equals(started.getType())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void offeredUpdateIsDownloadedCheckedInstalledAndReusedAtTheNextStart() throws Exception {
        confirmOfferedUpdate();
        Intent[] install = new Intent[1];
        // The download runs in the background, so the test polls for up to 20 seconds.
        assertTrue(StartHarness.waitFor(() -> (install[0] = nextInstall()) != null, 20000));
        // The saved apk_file_path names where the download was stored, and its content must equal
        // the served apk_text.
        File apk = new File(SpManager.getInstance(app).getString("apk_file_path", ""));
        assertEquals("stand-in apk 6.9.3", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // the installer gets the saved APK through the app's FileProvider
        try (Cursor served = app.getContentResolver().query(install[0].getData(), null, null, null, null)) {
            // Querying the install URI through the content resolver shows the provider serves that
            // same file: the SIZE it reports equals the saved APK's length.
            assertTrue(served.moveToFirst());
            assertEquals(apk.length(), served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }

        // the next start offers the downloaded file for install instead of downloading it again
        Robolectric.buildActivity(MainActivity.class).setup();
        // On a start after the download, the confirm button is expected to read btn_install_now
        // instead of offering a new download.
        String installNow = app.getString(R.string.btn_install_now);
        // until the offer shows, the latest dialog may be another one
        assertTrue(StartHarness.waitFor(() -> {
            TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_confirm);
            return confirm != null && installNow.equals(confirm.getText().toString());
        }, 15000));
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void laterHoldsTheOptionalUpdateBackAtTheNextStart() throws Exception {
        // Status 1 makes the offer optional, so its cancel button is shown and can be pressed.
        backend.data.getAsJsonObject("main").getAsJsonObject("update").addProperty("update_status", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(StartHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_cancel).isShown(), 15000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_cancel).performClick();
        // Resetting ShadowDialog clears the latest dialog, so any dialog seen afterwards comes
        // from the second start.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // An offer is given 3 seconds to appear; after that the test passes if there is no dialog
        // or the latest one has no confirm button.
        StartHarness.waitFor(() -> false, 3000);
        assertTrue(ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_confirm) == null);
    }

    @Test
    public void theAppsOwnVersionIsNotOffered() throws Exception {
        backend.data.getAsJsonObject("main").getAsJsonObject("update").addProperty("last_version", "6.9.2");
        Robolectric.buildActivity(MainActivity.class).setup();
        // A last_version equal to the app's own version must end with need_update false; the
        // default of true makes a missing key fail the wait.
        assertTrue(StartHarness.waitFor(() -> !SpManager.getInstance(app).getBoolean("need_update", true), 15000));
    }

    @Test
    public void wrongMd5IsRefused() throws Exception {
        // The test expects the downloaded APK not to match this package_md5, so the check after
        // the download must fail.
        backend.data.getAsJsonObject("main").getAsJsonObject("update")
                .addProperty("package_md5", "0123456789abcdef0123456789abcdef");
        confirmOfferedUpdate();
        String refused = app.getString(R.string.file_check_err);
        // The refusal shows as the file_check_err toast, with no install intent started and no
        // apk_file_path saved.
        assertTrue(StartHarness.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(null, nextInstall());
        assertEquals("", SpManager.getInstance(app).getString("apk_file_path", ""));
        assertNotNull(refused);
    }
}
