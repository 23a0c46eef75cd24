/*
 * Drives the member-service purchase through the pay SDK. setUp opens the service screen, and
 * buyAndPay taps its single price button and captures the started pay activity. It checks that the
 * new backend order matches the order passed to the SDK, optionally marks the order paid, then
 * runs the SDK activity and feeds its result back to the screen. The three tests differ only in
 * the server status written to the order: none (unpaid), 2, or 0. Each status must produce its own
 * toast.
 */
package com.cyrabex.nearmcht.member.busi.buy;

import static com.cyrabex.nearmcht.member.MemberStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyrabex.nearmcht.member.MemberStandIn;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.buy.activity.MemberServiceActivity;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import in.haojin.nearbymerchant.pay.PaySdkActivity;
import in.haojin.nearbymerchant.pay.constant.PayConstant;

/**
 * Buying the member service: the order goes to the pay SDK stand-in; an unpaid checkout is refused,
 * a paid one is confirmed by the order query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberServiceActivityTest {

    private MemberStandIn session;
    private MemberServiceActivity screen;

    @Before
    public void setUp() throws Exception {
        session = MemberStandIn.start();
        screen = Robolectric.buildActivity(MemberServiceActivity.class,
                MemberServiceActivity.getCallingIntent(session.app)).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Taps the one service price and runs the pay SDK stand-in on the order handed to it. */
    private JsonObject buyAndPay(Integer serverStatus) throws Exception {
        LinearLayout list = screen.findViewById(R.id.member_service_list);
        assertTrue(await(() -> list.getChildCount() == 1));
        assertEquals("会员服务 12个月 300.00", ((Button) list.getChildAt(0)).getText().toString());
        // The order count is taken before the tap, so the new order is found at index orders
        // whatever the list already held.
        int orders = session.list("recharge_orders").size();
        list.getChildAt(0).performClick();

        // A one-element array lets the lambda keep what it captured. Each
        // getNextStartedActivityForResult call removes the entry it returns, so the value must be
        // kept on the call that finds it.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(await(() -> (started[0] = shadowOf(screen).getNextStartedActivityForResult()) != null));
        assertEquals(PaySdkActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(orders + 1, session.list("recharge_orders").size());
        JsonObject order = session.list("recharge_orders").get(orders).getAsJsonObject();
        String orderJson = started[0].intent.getStringExtra(PayConstant.EXTRA_ORDER);
        // The order extra is JSON, and its syssn must match the order the backend recorded.
        assertEquals(order.get("syssn").getAsString(), new JSONObject(orderJson).getString("syssn"));
        assertEquals("10001", started[0].intent.getStringExtra(PayConstant.EXTRA_USER_ID));

        if (serverStatus != null) {
            PaySdkActivity.answerPaidForTest(order.get("syssn").getAsString());
            // the pay server tells the backend; the stand-in has no pay server, so the test does
            order.addProperty("status", serverStatus);
        }
        // Only create() is run, and the SDK activity's result code and intent are read straight
        // after.
        PaySdkActivity pay = Robolectric.buildActivity(PaySdkActivity.class, started[0].intent).create().get();
        Intent result = shadowOf(pay).getResultIntent();
        // The result is delivered against the same intent that was started, so the screen matches
        // it to its pending request.
        shadowOf(screen).receiveResult(started[0].intent, shadowOf(pay).getResultCode(), result);
        return order;
    }

    @Test
    public void anUnpaidCheckoutIsRefused() throws Exception {
        JsonObject order = buyAndPay(null);

        assertTrue(await(() -> session.app.getString(R.string.member_pay_failed).equals(ShadowToast.getTextOfLatestToast())));
        // On a refused checkout the backend's order keeps status 0.
        assertEquals(0, order.get("status").getAsInt());
    }

    @Test
    public void aPaidCheckoutIsConfirmedByTheOrderQuery() throws Exception {
        buyAndPay(2);

        assertTrue(await(() -> session.app.getString(R.string.member_pay_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPaidCheckoutTheServerDoesNotKnowYetIsUnknown() throws Exception {
        // Paid in the SDK but still status 0 on the server must give the unknown-result toast, not
        // success or failure.
        buyAndPay(0);

        assertTrue(await(() -> session.app.getString(R.string.unknown_result).equals(ShadowToast.getTextOfLatestToast())));
    }
}
