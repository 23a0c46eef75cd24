/*
 * Drives three merchant account screens through Robolectric against a StandInSession backend. Each
 * test types into views and clicks buttons as a user would, then reads the backend's JSON to
 * confirm what the server stored. A fresh session is started in setUp and stopped in tearDown, so
 * edits to the backend data stay within one test. The screens answer asynchronously, so results
 * are checked through await rather than straight after a click.
 */
package com.cyrabex.nearmcht.person.ui;

import static com.cyrabex.nearmcht.person.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.StandInSession;
import com.cyrabex.nearmcht.person.ui.activity.me.AdminPasswdChangeActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.LoginAccountChangeActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.ShopInfoEditActivity;
import com.cyrabex.standin.EssentialRoutes;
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
 * The forgotten administration password (SMS), the account change proven by the settlement card,
 * and the shop information edit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRecoveryScreensTest {

    /**
     * A new session for each test, started before it and stopped after it.
     */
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
     * Returns one top-level section of the backend's JSON, such as "essential" or "account", as a
     * live object. Changes made through it reach the backend, and reads see what the screens
     * saved.
     */
    private JsonObject data(String key) {
        return session.backend.data.getAsJsonObject(key);
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs work posted during those steps, so fields are filled in before the test reads or types.
     */
    private static <A extends Activity> A open(Class<A> type) {
        A activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sets the text directly on the view with that id; the view must be a TextView or a subclass,
     * or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // Signing in first gives the screen a logged-in merchant, whose account keys the issued
        // SMS code.
        session.login();
        AdminPasswdChangeActivity activity = open(AdminPasswdChangeActivity.class);
        activity.findViewById(R.id.btn_sms_send).performClick();
        // The backend files issued codes under the account and the purpose, joined by a slash.
        // await waits until the send request has reached it before the code is read.
        String key = StandInSession.MERCHANT + "/reset_manage_pwd";
        assertTrue(await(() -> EssentialRoutes.of(session.backend).smsCodes.containsKey(key)));
        type(activity, R.id.et_sms_code, EssentialRoutes.of(session.backend).smsCodes.get(key));
        type(activity, R.id.et_sms_first, "112233");
        type(activity, R.id.et_sms_second, "112233");
        activity.findViewById(R.id.btn_sms_submit).performClick();

        // Finishing the activity is the screen's sign of success, and only then is the stored
        // password compared.
        assertTrue(await(activity::isFinishing));
        assertEquals("112233", data("essential").get("manage_password").getAsString());
    }

    @Test
    public void anAccountWithoutMobileIsChangedWithTheSettlementCardOnly() throws Exception {
        // The mobile is replaced with a value that is not a phone number, so the account must be
        // changed with the settlement card number alone.
        data("account").addProperty("mobile", "shop-0001");
        session.login();
        LoginAccountChangeActivity activity = open(LoginAccountChangeActivity.class);
        // The first attempt uses a card other than the settlement card. The server's toast refuses
        // it, and the username stays the merchant's.
        type(activity, R.id.et_verify_card, "6222020200009999");
        type(activity, R.id.et_verify_new_account, "13855556666");
        activity.findViewById(R.id.btn_verify_submit).performClick();
        assertTrue(await(() -> "卡号不是结算卡".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(StandInSession.MERCHANT, data("account").get("username").getAsString());

        // The retry uses the card ending in 1234, and the username then becomes the new account.
        type(activity, R.id.et_verify_card, "6222020200001234");
        activity.findViewById(R.id.btn_verify_submit).performClick();
        assertTrue(await(() -> "13855556666".equals(data("account").get("username").getAsString())));
    }

    @Test
    public void shopEditSavesTheShopOnTheServerAndInTheCache() throws Exception {
        session.login();
        ShopInfoEditActivity activity = open(ShopInfoEditActivity.class);
        // Before any typing, the fields already hold the logged-in shop's name and phone.
        assertEquals("街角小店", ((TextView) activity.findViewById(R.id.et_shop_name)).getText().toString());
        assertEquals("010-12345678", ((TextView) activity.findViewById(R.id.et_shop_tel)).getText().toString());
        type(activity, R.id.et_shop_name, "Corner Store Two");
        type(activity, R.id.et_shop_address, "2 Market Street");
        activity.findViewById(R.id.btn_shop_save).performClick();

        assertTrue(await(activity::isFinishing));
        assertEquals("Corner Store Two", data("account").get("shopname").getAsString());
        assertEquals("2 Market Street", data("account").getAsJsonObject("shop_info").get("address").getAsString());
        // The new name must reach both the server's account record and the local UserCache.
        assertEquals("Corner Store Two", UserCache.getInstance(session.app).getShopName());
    }
}
