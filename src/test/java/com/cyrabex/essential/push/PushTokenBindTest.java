/*
 * Checks that push client ids from Huawei HMS, Xiaomi and QFPush are bound on the backend for a
 * merchant who is logged in, and that an id arriving with no login binds nothing. setUp points
 * both server URL settings at a fresh StandInBackend, rebuilds the API URLs, resets the network
 * layer to no session and clears the user cache. tearDown stops the backend and closes the QFPush
 * SDK. The ids arrive asynchronously, so the tests poll the backend's pushBindings while idling
 * the main looper.
 */
package com.cyrabex.essential.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.respository.MultiModuleDataRepositoryImpl;
import com.cyrabex.essential.network.NetWorkUtil;
import com.cyrabex.standin.EssentialRoutes;
import com.cyrabex.standin.StandInBackend;
import com.huawei.android.hms.agent.HMSAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import cyrabex.pushlibrary.QFPushManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTokenBindTest {

    private Application app;
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new StandInBackend().start();
        SpManager.getInstance(app).save("qtServerUrl", backend.url());
        SpManager.getInstance(app).save("haojinServerUrl", backend.url());
        GlobalApplicationLike.initServerApiUrl(app);
        NetWorkUtil.initNetWork(app, "");
        UserCache.getInstance(app).clear();
    }

    @After
    public void tearDown() {
        backend.stop();
        QFPushManager.closeSDK();
    }

    @Test
    public void clientIdsOfHuaweiXiaomiAndQfPushAreBoundAndXiaomiMessagesShown() throws Exception {
        // Logs in through the repository, blocking for up to 20 seconds.
        UserLoginEntity user = new MultiModuleDataRepositoryImpl(app).login("13800000000", "123456")
                .timeout(20, TimeUnit.SECONDS).toBlocking().single();
        // As the login screen does: the user is cached and later requests carry the session.
        UserCache.getInstance(app).cacheUser(user);
        NetWorkUtil.initNetWork(app, user.getSessionid());

        // HMS hands its token to the app's receiver by broadcast.
        HMSAgent.init(app, null);
        HMSAgent.Push.getToken(null);
        // So does the Xiaomi SDK with its registration id.
        MiPushClient.registerPush(app, "xm-app", "xm-key");
        // The own push library hands its client id to QFPushIntentService.
        QFPushManager.init(app, QFPushIntentService.class);
        // QFPushManager.init queues a service start that carries the client id. The test runs that
        // start itself, and the same extra gives the binding key it expects.
        Intent qf = shadowOf(app).getNextStartedService();
        assertNotNull(qf);
        Robolectric.buildService(QFPushIntentService.class, qf).create().startCommand(0, 1);

        // pushBindings maps keys of the form sdk/client-id to the account each one was bound for.
        Map<String, String> bindings = EssentialRoutes.of(backend).pushBindings;
        long end = System.currentTimeMillis() + 10000;
        SpManager sp = SpManager.getInstance(app);
        // Waits up to 10 seconds until there are three bindings and push_sdk_type lists three
        // comma-separated entries. On timeout the assertions below report what was missing.
        while ((bindings.size() < 3 || sp.getString("push_sdk_type", "").split(",").length < 3)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, bindings.size());
        assertTrue(bindings.keySet().toString(), bindings.keySet().stream().anyMatch(k -> k.startsWith("hwpush/")));
        assertTrue(bindings.keySet().stream().anyMatch(k -> k.startsWith("xmpush/")));
        assertTrue(bindings.containsKey("qfpush/" + qf.getStringExtra(QFPushManager.EXTRA_CLIENT_ID)));
        // All three bindings belong to the merchant that logged in.
        assertTrue(bindings.values().stream().allMatch("13800000000"::equals));
        // The saved push_sdk_type list must include hwpush followed by a comma.
        assertTrue(sp.getString("push_sdk_type", "").contains("hwpush,"));

        // A Xiaomi message delivered while logged in must turn into a notification with its
        // content as text; the loop polls for up to 10 seconds.
        assertTrue(MiPushClient.deliverMessage(app, "{\"msgid\":\"7101\",\"type\":0,\"content\":\"活动已结束\"}"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Predicate<Notification> shown = n -> "活动已结束".equals(n.extras.getString(Notification.EXTRA_TEXT));
        end = System.currentTimeMillis() + 10000;
        while (shadowOf(notifications).getAllNotifications().stream().noneMatch(shown) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(notifications).getAllNotifications().stream().anyMatch(shown));
    }

    @Test
    public void withoutLoginNoClientIdIsBound() throws Exception {
        // A client id handed in while no user is cached. After 500 ms of pumping the looper, the
        // backend must still hold no binding.
        new PushPresenter(app).handlePushToken("cid-1", "gtpush");
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(EssentialRoutes.of(backend).pushBindings.isEmpty());
    }
}
