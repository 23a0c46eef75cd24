/*
 * Tests changing the login account with an SMS code. setUp signs in, opens the screen, checks that
 * it shows the merchant's mobile, then requests a code and waits for the backend to file it under
 * CODE_KEY. Each test therefore starts with a code already issued. One test submits that code,
 * then shows the new name signs in while the old one no longer does; the other submits a different
 * code and finds the account unchanged.
 */
package com.cyrabex.nearmcht.person.ui;

import static com.cyrabex.nearmcht.person.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.StandInSession;
import com.cyrabex.nearmcht.person.ui.activity.me.LoginAccountChangeActivity;
import com.cyrabex.standin.EssentialRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the login account with the SMS code sent to the current mobile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginAccountChangeActivityTest {

    /**
     * The account the tests change to.
     */
    private static final String NEW_ACCOUNT = "13811112222";
    /**
     * The backend keys issued codes by mobile and purpose.
     */
    private static final String CODE_KEY = StandInSession.MERCHANT + "/change_username";

    private StandInSession session;
    private LoginAccountChangeActivity activity;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.start().login();
        activity = Robolectric.buildActivity(LoginAccountChangeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StandInSession.MERCHANT, ((TextView) activity.findViewById(R.id.tv_sms_mobile)).getText().toString());
        activity.findViewById(R.id.btn_sms_send).performClick();
        assertTrue(await(() -> EssentialRoutes.of(session.backend).smsCodes.containsKey(CODE_KEY)));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Fills in the code and the new account, then submits. The new account goes into the first SMS
     * field, and the second is left as it is.
     */
    private void submit(String code) {
        ((TextView) activity.findViewById(R.id.et_sms_code)).setText(code);
        ((TextView) activity.findViewById(R.id.et_sms_first)).setText(NEW_ACCOUNT);
        activity.findViewById(R.id.btn_sms_submit).performClick();
    }

    /**
     * The username as the backend currently holds it.
     */
    private String servedUsername() {
        return session.backend.data.getAsJsonObject("account").get("username").getAsString();
    }

    @Test
    public void theIssuedCodeChangesTheAccountThatThenSignsIn() throws Exception {
        submit(EssentialRoutes.of(session.backend).smsCodes.get(CODE_KEY));

        // The change is awaited on the server side, since the submit answers asynchronously.
        assertTrue(await(() -> NEW_ACCOUNT.equals(servedUsername())));
        // Signing in under the new name with the unchanged password must succeed and report the
        // new mobile.
        UserLoginEntity user = session.login(NEW_ACCOUNT, StandInSession.PASSWORD);
        assertNotNull(user.getSessionid());
        assertEquals(NEW_ACCOUNT, user.getMobile());
        try {
            // A refused login surfaces as a RuntimeException, so reaching fail means the old name
            // still worked.
            session.login(StandInSession.MERCHANT, StandInSession.PASSWORD);
            fail("the old account still signs in");
        } catch (RuntimeException expected) {
            // the old name is gone
        }
    }

    @Test
    public void aWrongCodeIsRefusedAndTheAccountStays() throws Exception {
        String issued = EssentialRoutes.of(session.backend).smsCodes.get(CODE_KEY);
        // Picks a code sure to differ from the issued one: "000000", or "111111" when "000000" was
        // the one issued.
        submit(issued.equals("000000") ? "111111" : "000000");

        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(StandInSession.MERCHANT, servedUsername());
    }
}
