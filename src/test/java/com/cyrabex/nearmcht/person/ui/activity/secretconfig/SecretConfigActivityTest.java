/*
 * Checks that SecretConfigActivity does not crash when a Downloads document id is a "raw%3A" path
 * rather than a number. The test clicks the certificate choice and takes the chooser intent it
 * started. It answers with such a URI and expects the failure toast instead of an exception.
 */
package com.cyrabex.nearmcht.person.ui.activity.secretconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyrabex.nearmcht.person.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The secret settings screen's choice of an HTTPS certificate file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecretConfigActivityTest {

    @Test
    public void aDownloadsFileWithANonNumericIdIsRefusedWithoutACrash() {
        SecretConfigActivity screen = Robolectric.buildActivity(SecretConfigActivity.class).setup().get();
        screen.findViewById(R.id.rl_choose_https_cert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must start an activity for result, and its intent is needed to route the
        // answer back.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;

        // The document id begins with "raw%3A", so it cannot be read as a numeric id.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(
                "content://com.android.providers.downloads.documents/document/raw%3A%2Fstorage%2Femulated%2F0%2FDownload%2Fca.cer")));
        assertEquals("选择失败，请重新选择。", ShadowToast.getTextOfLatestToast());
    }
}
