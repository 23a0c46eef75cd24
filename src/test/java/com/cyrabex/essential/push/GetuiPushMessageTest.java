/*
 * Feeds push messages through the Getui PushManager into GetuiPushIntentService and checks the
 * notifications and spoken alerts that follow. setUp starts a ClipRecorder, initializes the SDK
 * and registers the intent service, then starts that service with the client-id intent the SDK
 * queued. It keeps the service controller so deliver can pass later messages to the same instance.
 * Spoken alerts show up as starts of OrderAlertIntentService, which the tests run by hand while
 * the recorder collects the clips played.
 */
package com.cyrabex.essential.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.essential.voice.ClipRecorder;
import com.cyrabex.essential.voice.OrderAlertIntentService;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ClipRecorder.KeepOpenAssetFileDescriptor.class)
public class GetuiPushMessageTest {

    /**
     * A type 1 pay message with sound pay_success; the 12.50 amount in it is what the spoken clips
     * have to read out.
     */
    private static final String PAY_MESSAGE = "{\"msgid\":\"7001\",\"type\":1,\"title\":\"收款通知\","
            + "\"content\":\"顾客付款12.50元\",\"notice\":\"收款12.50元\",\"sound\":\"pay_success\",\"link\":\"\"}";

    private Application app;
    private ClipRecorder recorder;
    private ServiceController<GetuiPushIntentService> getuiService;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NetWorkUtil.initNetWork(app, "");
        recorder = new ClipRecorder().start();
        PushManager.getInstance().initialize(app, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(app, GetuiPushIntentService.class);
        // The client id the SDK hands over (nobody is logged in, so nothing is bound).
        Intent clientId = nextStarted(GetuiPushIntentService.class);
        assertNotNull(clientId);
        getuiService = Robolectric.buildService(GetuiPushIntentService.class, clientId).create();
        // Start id 1 belongs to the client-id intent; each later delivery uses start id 2 on the
        // same instance.
        getuiService.withIntent(clientId).startCommand(0, 1);
    }

    @After
    public void tearDown() {
        recorder.stop();
        PushManager.getInstance().stopService(app);
    }

    @Test
    public void payMessageIsNotifiedAndSpokenOnceAndTheRepeatIsDropped() throws Exception {
        deliver(PAY_MESSAGE);
        // Notifications are posted asynchronously, so this waits up to 5 seconds for the first
        // one.
        waitFor(() -> notifications().size() == 1, 5000);
        Notification notification = notifications().get(0);
        assertEquals("收款通知", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("顾客付款12.50元", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent speak = nextStarted(OrderAlertIntentService.class);
        assertNotNull(speak);
        // The alert service is started by hand; awaitPlayed then waits for six clips.
        Robolectric.buildService(OrderAlertIntentService.class, speak).create().startCommand(0, 1);
        recorder.awaitPlayed(6, 5000);
        // Clip names start with near_pay in the main package and with pay otherwise. The amount
        // 12.50 reads as ten, two, point, five, then yuan, which is the six clips awaited above.
        String prefix = ApkUtil.isPackageMain(app) ? "near_pay" : "pay";
        assertEquals(ClipRecorder.clips(app, prefix, "ten", "two", "point", "five", "yuan"), recorder.played);

        // The same message again (e.g. through a second channel): nothing new is shown or spoken.
        deliver(PAY_MESSAGE);
        // A condition that never holds makes waitFor just pump the looper for 800 ms, which gives
        // a duplicate time to show up.
        waitFor(() -> false, 800);
        assertEquals(1, notifications().size());
        assertNull(nextStarted(OrderAlertIntentService.class));
    }

    @Test
    public void messageWithoutVoiceSoundIsOnlyNotified() throws Exception {
        deliver("{\"msgid\":\"7002\",\"type\":0,\"title\":\"\",\"content\":\"活动已结束\",\"sound\":\"default\"}");
        waitFor(() -> notifications().size() == 1, 5000);
        // With an empty title, the notification falls back to the application name.
        assertEquals(ApkUtil.getApplicationName(app),
                notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        waitFor(() -> false, 300);
        // A sound other than a voice sound starts no spoken alert.
        assertNull(nextStarted(OrderAlertIntentService.class));
    }

    @Test
    public void simpleNotificationDingsAndVibratesThroughItsChannel() {
        MyNotificationManager.getInstance().sendSimpleNotification(app, "新版本已下载，点击安装");
        // from Android 8.0 the channel, not the notification, decides whether it sounds and vibrates
        NotificationChannel channel = app.getSystemService(NotificationManager.class)
                .getNotificationChannel(notifications().get(0).getChannelId());
        // The channel must have at least default importance, the default notify sound, and
        // vibration turned on.
        assertTrue(channel.getImportance() >= NotificationManager.IMPORTANCE_DEFAULT);
        assertEquals(MyNotificationManager.getInstance().defaultNotifySound(app), channel.getSound());
        assertTrue(channel.shouldVibrate());
    }

    private void deliver(String message) {
        // The SDK has to accept the bytes and queue a start of GetuiPushIntentService, which
        // deliver then runs on the instance kept from setUp.
        assertTrue(PushManager.getInstance().deliverMessage(app, "gt-1", message.getBytes(StandardCharsets.UTF_8)));
        Intent intent = nextStarted(GetuiPushIntentService.class);
        assertNotNull(intent);
        getuiService.withIntent(intent).startCommand(0, 2);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The next service start of that class, skipping others; null when there is none. */
    private Intent nextStarted(Class<?> service) {
        Intent intent;
        // Reading getNextStartedService consumes entries, so starts of other services skipped here
        // are lost to later calls.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // Pumps the main looper every 10 ms until done holds or the time runs out. It returns
        // quietly on timeout, so callers make their assertions afterwards.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
    }
}
