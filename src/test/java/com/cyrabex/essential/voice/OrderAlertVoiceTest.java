/*
 * Drives OrderAlertIntentService with push texts and checks, through ClipRecorder, which raw sound
 * clips it plays and in what order. With the voice switch saved as off, a payment text plays
 * nothing. With it on, each category's clip is played, followed by the amount read out clip by
 * clip.
 */
package com.cyrabex.essential.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.utils.ApkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ClipRecorder.KeepOpenAssetFileDescriptor.class)
public class OrderAlertVoiceTest {

    private Application app;
    private ClipRecorder recorder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        recorder = new ClipRecorder().start();
    }

    @After
    public void tearDown() {
        recorder.stop();
    }

    @Test
    public void voiceSwitchTextsWithoutAmountAndOtherCategories() throws Exception {
        SpManager.getInstance(app).save("settingPushVoiceSwitch", false);
        speak(SoundCategory.PAY_SUCCESS, "收款12.50元");
        // Waits up to 300 ms for a first clip that must not come.
        recorder.awaitPlayed(1, 300);
        assertTrue(recorder.played.isEmpty());

        SpManager.getInstance(app).save("settingPushVoiceSwitch", true);
        speak(SoundCategory.PAY_SUCCESS, "收款");
        speak(SoundCategory.STAGE_PAY_SUCCESS, "分期收款100.05元");
        speak(SoundCategory.NEW_MEAL_ORDER, "新订单");
        // Nine clips in all: pay_success for the text without an amount; the stage clip plus one,
        // hundred, point, zero, five and yuan for 100.05; and new_meal_order.
        recorder.awaitPlayed(9, 5000);
        // The stage clip's name depends on whether the app is the main package.
        String stage = ApkUtil.isPackageMain(app) ? "near_stage_pay" : "stage_pay";
        List<String> expected = ClipRecorder.clips(app, "pay_success", stage, "one", "hundred", "point",
                "zero", "five", "yuan", "new_meal_order");
        assertEquals(expected, recorder.played);
    }

    private void speak(String category, String text) {
        // startSpeak only records a service start. The intent is taken back from the shadow
        // application, and the service is created and started by hand, since Robolectric does not
        // run started services by itself.
        OrderAlertIntentService.startSpeak(app, category, text);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(OrderAlertIntentService.class, intent).create().startCommand(0, 1);
    }
}
