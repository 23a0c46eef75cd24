package com.cyrabex.nearmcht.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.constants.Constant;
import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.nearmcht.main.R;
import com.cyrabex.nearmcht.main.manager.MyPushManager;
import com.cyrabex.nearmcht.member.busi.order.push.PrinterConfigUtils;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.ServiceProxy;
import com.cyrabex.nearmcht.member.service.MemberService;
import com.cyrabex.standin.EssentialRoutes;
import com.cyrabex.standin.PushServerStandIn;
import com.cyrabex.standin.StandInBackend;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import cyrabex.pushlibrary.QFPushManager;

/**
 * The main screen of a signed-in merchant: unread counters from the badge answer and the message lists,
 * and the logout that tells the server and stops push.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {

    private Application app;
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        app = StartHarness.startApp();
        backend = StartHarness.pointAtStandIn(app);
        StartHarness.signIn(app, backend);
    }

    @After
    public void tearDown() {
        new MemberService().stopOrderPushService(app);
        backend.stop();
        PushManager.getInstance().stopService(app);
        QFPushManager.closeSDK();
    }

    @Test
    public void badgesShowTheUnreadCountsAndReadingAListClearsIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView messages = (TextView) main.findViewById(R.id.tv_main_msg_badge);
        TextView data = (TextView) main.findViewById(R.id.tv_main_data_badge);
        assertTrue(StartHarness.waitFor(() -> "Messages 2".equals(messages.getText().toString())
                && "Data 1".equals(data.getText().toString()), 15000));

        messages.performClick();
        assertTrue(StartHarness.waitFor(() -> "Messages 0".equals(messages.getText().toString()), 15000));
        assertEquals("Data 1", data.getText().toString());

        data.performClick();
        assertTrue(StartHarness.waitFor(() -> "Data 0".equals(data.getText().toString()), 15000));
        // coming back asks the badge answer again, now from the newest messages seen
        controller.pause().resume();
        StartHarness.waitFor(() -> false, 500);
        assertEquals("Messages 0", messages.getText().toString());
        assertEquals("Data 0", data.getText().toString());
    }

    @Test
    public void anExpiredSessionLogsInAgainOnce() throws Exception {
        backend.sessions.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        StartHarness.waitFor(() -> false, 3000);
        int relogins = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            relogins += started.getData() != null && "nearmcht://view-login".equals(started.getData().toString()) ? 1 : 0;
        }
        assertEquals(1, relogins);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void openingTheMainScreenStartsTheOrderPush() throws Exception {
        Field proxy = ServiceProxy.class.getDeclaredField("serviceProxy");
        proxy.setAccessible(true);
        proxy.set(null, null);
        PushServerStandIn push = new PushServerStandIn(Constant.app_type, Constant.secret_key).start();
        try {
            PrinterConfigUtils.savePushUrl(app, push.url());
            PrinterConfigUtils.saveBindDeviceId(app, "sunmi-device-1");
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(StartHarness.waitFor(() -> push.binds.size() == 1, 15000));
            assertEquals(UserCache.getInstance(app).getUserId(), push.binds.get(0).get("userid").getAsString());
        } finally {
            new MemberService().stopOrderPushService(app);
            push.stop();
        }
    }

    @Test
    public void logoutTellsTheServerAndStopsPush() throws Exception {
        MyPushManager.getInstance().startPush(app);
        assertTrue(QFPushManager.isStarted());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btn_main_logout).performClick();
        Intent[] relogin = new Intent[1];
        assertTrue(StartHarness.waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getData() != null
                    && "nearmcht://view-login".equals(started.getData().toString())) {
                relogin[0] = started;
            }
            return relogin[0] != null;
        }, 15000));
        assertFalse(UserCache.getInstance(app).hasLogin());
        boolean toldServer = false;
        for (Map<String, String> token : EssentialRoutes.of(backend).pushTokens.values()) {
            toldServer |= "1".equals(token.get("is_logout"));
        }
        assertTrue(toldServer);
        assertTrue(main.isFinishing());

        // the deep link opens the login screen, which stops the old session's push
        assertEquals(LoginActivity.class.getName(),
                relogin[0].resolveActivity(app.getPackageManager()).getClassName());
        Robolectric.buildActivity(LoginActivity.class, relogin[0]).setup();
        assertFalse(QFPushManager.isStarted());
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
    }
}
