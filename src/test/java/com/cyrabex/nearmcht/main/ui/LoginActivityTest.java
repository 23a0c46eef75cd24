/*
 * Drives the login screen against a StandInBackend that StartHarness points the started app at.
 * setUp starts the app and points it at the backend before each test. signIn types a fixed account
 * and a given password, then clicks the login button. One test checks the route to MainActivity,
 * the push binding and the home services; the other checks the error text and the unchanged state
 * after a rejected password. tearDown closes activities, then stops the order push service, the
 * backend and both push SDKs, so push state does not reach the next test.
 */
package com.cyrabex.nearmcht.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.push.GetuiPushIntentService;
import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.nearmcht.member.service.MemberService;
import com.cyrabex.nearmcht.main.R;
import com.cyrabex.standin.EssentialRoutes;
import com.cyrabex.standin.StandInBackend;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

import cyrabex.pushlibrary.QFPushManager;

/**
 * Signing in on the login screen against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginActivityTest {

    private Application app;
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        app = StartHarness.startApp();
        // Must come after startApp, since it takes the started app; the returned backend is where
        // the assertions later read pushBindings from.
        backend = StartHarness.pointAtStandIn(app);
    }

    @After
    public void tearDown() {
        StartHarness.closeActivities();
        new MemberService().stopOrderPushService(app);
        backend.stop();
        PushManager.getInstance().stopService(app);
        QFPushManager.closeSDK();
    }

    /**
     * The account is fixed and only the password varies: the tests expect "123456" to be accepted
     * and "654321" to be rejected with the server's message.
     */
    private LoginActivity signIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signInOpensMainWithTheServedHomeServicesAndBindsThePushClientId() throws Exception {
        LoginActivity login = signIn("123456");
        assertTrue(StartHarness.waitFor(login::isFinishing, 15000));
        assertTrue(UserCache.getInstance(app).hasLogin());
        Intent main = StartHarness.nextStarted(app, MainActivity.class);
        assertNotNull(main);

        // push started after the login: the Getui client id reaches the push service, which binds it
        Intent clientId = null;
        Intent started;
        // Drains the started-service queue in order and keeps the last intent aimed at
        // GetuiPushIntentService, skipping every other service; if none was started, clientId
        // stays null and the next assertion fails.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && GetuiPushIntentService.class.getName().equals(started.getComponent().getClassName())) {
                clientId = started;
            }
        }
        assertNotNull(clientId);
        // Robolectric only records started services, so the recorded intent is run through the
        // service by hand; this step carries the client id on to the backend.
        Robolectric.buildService(GetuiPushIntentService.class, clientId).create().startCommand(0, 1);
        // The binding key is "gtpush/" followed by the client id the Getui manager reports, and
        // the value bound to it must be the signed-in account.
        String key = "gtpush/" + PushManager.getInstance().getClientid(app);
        assertTrue(StartHarness.waitFor(() -> EssentialRoutes.of(backend).pushBindings.containsKey(key), 15000));
        assertEquals("13800000000", EssentialRoutes.of(backend).pushBindings.get(key));
        assertTrue(QFPushManager.isStarted());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        View root = home.findViewById(android.R.id.content);
        // The four service labels come from the backend's answer, which arrives asynchronously, so
        // the test polls until all of them are visible.
        assertTrue(StartHarness.waitFor(() -> StartHarness.visibleTexts(root)
                .containsAll(Arrays.asList("收款", "交易", "会员", "核销")), 15000));
        assertTrue(StartHarness.visibleTexts(root).contains("已认证"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() throws Exception {
        LoginActivity login = signIn("654321");
        TextView error = (TextView) login.findViewById(R.id.tv_login_error);
        // The login answer is handled asynchronously, so the error view turning visible is the
        // signal that the rejection was processed.
        assertTrue(StartHarness.waitFor(() -> error.getVisibility() == View.VISIBLE, 15000));
        assertEquals("密码错误", error.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(UserCache.getInstance(app).hasLogin());
        assertNull(StartHarness.nextStarted(app, MainActivity.class));
        // After the failure the button is enabled again so the merchant can retry.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }
}
