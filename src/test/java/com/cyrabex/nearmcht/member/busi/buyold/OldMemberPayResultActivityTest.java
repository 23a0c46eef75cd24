/*
 * Tests the old purchase result screen, which is built from an OldMemberPayPcl parcel. setUp
 * starts the session and registers a local receiver that counts member-pay-success broadcasts.
 * open builds the screen from the parcel and idles the main looper so queued broadcasts are
 * delivered. A paid purchase shows its goods, amount and expiry, sends one broadcast, and returns
 * RESULT_OK on Back. An unpaid one sends none and closes with RESULT_CANCELED from its Done
 * button.
 */
package com.cyrabex.nearmcht.member.busi.buyold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.DateUtil;
import com.cyrabex.nearmcht.member.MemberStandIn;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.buyold.activity.OldMemberPayResultActivity;
import com.cyrabex.nearmcht.member.busi.buyold.pcl.OldMemberPayPcl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** The old purchase result page: what was bought, the amount paid, the expiry; Back returns the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldMemberPayResultActivityTest {

    /**
     * The expiry is seconds since the epoch, held as a string, and is multiplied by 1000 before
     * formatting.
     */
    private static final String EXPIRE = "1830268800";

    private MemberStandIn session;
    /**
     * JUnit makes a new test instance for each test, so the count starts at zero every time.
     */
    private final AtomicInteger paySuccessBroadcasts = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        session = MemberStandIn.start();
        // The receiver is registered before any screen opens, so a broadcast sent while the screen
        // is created is counted.
        LocalBroadcastManager.getInstance(session.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paySuccessBroadcasts.incrementAndGet();
            }
        }, new IntentFilter("in.haojin.action.member_pay_success"));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private OldMemberPayResultActivity open(boolean success) {
        // The paid amount shown is 300 minus 50, which is why the paid test expects 250 yuan.
        OldMemberPayPcl pcl = new OldMemberPayPcl(success, "50", "300", "Member service", EXPIRE);
        OldMemberPayResultActivity screen = Robolectric.buildActivity(OldMemberPayResultActivity.class,
                OldMemberPayResultActivity.getCallingIntent(session.app, pcl)).setup().get();
        // LocalBroadcastManager delivers through the main looper, so this idle is what lets the
        // receiver run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidPurchaseShowsWhatWasBoughtAndReturnsOk() {
        OldMemberPayResultActivity screen = open(true);

        assertEquals(session.app.getString(R.string.member_pay_result_success), text(screen, R.id.member_pay_result_status));
        assertEquals("Member service", text(screen, R.id.member_pay_result_goods));
        assertEquals(session.app.getString(R.string.common_placeholder_yuan, "250"), text(screen, R.id.member_pay_result_money));
        // The expected text uses the same DateUtil call on milliseconds, so it matches in any time
        // zone.
        assertEquals(DateUtil.longToStr(Long.parseLong(EXPIRE) * 1000, "yyyy.MM.dd"), text(screen, R.id.member_pay_result_expire));
        assertEquals(1, paySuccessBroadcasts.get());

        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        // Back on a paid result finishes the screen and hands RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void anUnpaidPurchaseSendsNothingAndReturnsNoResult() {
        OldMemberPayResultActivity screen = open(false);

        assertEquals(session.app.getString(R.string.member_pay_result_fail), text(screen, R.id.member_pay_result_status));
        assertEquals(0, paySuccessBroadcasts.get());

        screen.findViewById(R.id.member_pay_result_done).performClick();

        assertTrue(screen.isFinishing());
        // No result is set on the unpaid path, so the caller sees the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
