package com.cyrabex.nearmcht.member.busi.coupon;

import static com.cyrabex.nearmcht.member.MemberStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.nearmcht.member.MemberStandIn;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.coupon.activity.NewCustomersActivity;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponCreateConstantRequest;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponCreateRandomRequest;
import com.cyrabex.nearmcht.member.busi.coupon.entity.CouponListEntity;
import com.cyrabex.nearmcht.member.busi.coupon.repository.CouponRepoImpl;
import com.cyrabex.base.lib.exception.NearNetWorkException;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** A red-packet activity created through CouponRepoImpl, then the customers it brought listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewCustomersActivityTest {

    private MemberStandIn session;
    /**
     * The repository is built on the session's application, so it uses the network set up when the
     * session started.
     */
    private CouponRepoImpl repo;

    @Before
    public void setUp() throws Exception {
        session = MemberStandIn.start();
        repo = new CouponRepoImpl(session.app);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The call blocks for at most 20 seconds. single() throws unless exactly one result arrives,
     * and a refusal propagates to the test.
     */
    private String create(String title) {
        CouponCreateConstantRequest request = new CouponCreateConstantRequest();
        request.title = title;
        request.budgetAll = "500";
        // A coupon amount of 5 is sent once and stored as both bounds, as the first test checks.
        request.couponMoney = "5";
        request.getCouponConditionMoney = "20";
        request.useCouponConditionMoney = "30";
        request.couponValidDay = "7";
        request.activityStartTime = "2026-12-20";
        request.activityEndTime = "2026-12-31";
        request.type = "1";
        request.effectiveTime = "0";
        return repo.createCouponActivity(request).timeout(20, TimeUnit.SECONDS).toBlocking().single().id;
    }

    /**
     * Each customer gets an id built from the nickname and the same obtain time, and is linked to
     * the activity by activity_id.
     */
    private void customerTakes(String activityId, String nickname) {
        JsonObject customer = new JsonObject();
        customer.addProperty("activity_id", activityId);
        customer.addProperty("customer_id", "c-" + nickname);
        customer.addProperty("nickname", nickname);
        customer.addProperty("obtain_time", "2026-12-21 10:00:00");
        customer.addProperty("amt", "5");
        session.list("coupon_customers").add(customer);
    }

    @Test
    public void listsTheNewCustomersOfACreatedActivity() throws Exception {
        String id = create("Welcome packet");
        // Every test starts its own backend, so the coupon just created is the first stored.
        JsonObject stored = session.list("coupons").get(0).getAsJsonObject();
        assertEquals(id, stored.get("id").getAsString());
        // a constant amount goes out as equal bounds
        assertEquals("5", stored.get("amt_min").getAsString());
        assertEquals("5", stored.get("amt_max").getAsString());
        customerTakes(id, "Lin");
        customerTakes(id, "Wu");

        CouponListEntity running = repo.getCouponActivityList(1, 10, 0).timeout(20, TimeUnit.SECONDS).toBlocking().single();
        assertEquals(1, running.activities.size());
        // The activity list counts both customers added directly to the backend.
        assertEquals(2, running.activities.get(0).customer_num);

        NewCustomersActivity screen = Robolectric.buildActivity(NewCustomersActivity.class,
                NewCustomersActivity.getCallingIntent(session.app, id, "Welcome packet")).setup().get();
        LinearLayout list = screen.findViewById(R.id.member_customers_list);
        assertTrue(await(() -> list.getChildCount() == 2));
        // Wu was added second but is listed first.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("Wu"));
        // With rows present the empty page stays gone.
        assertEquals(View.GONE, screen.findViewById(R.id.member_customers_empty).getVisibility());
        // the title given to the screen is on its app bar (the bar's second child)
        assertEquals("Welcome packet", ((TextView) screen.getAppBar().getChildAt(1)).getText().toString());
    }

    @Test
    public void anActivityNobodyTookShowsTheEmptyPage() throws Exception {
        String id = create("Quiet packet");

        NewCustomersActivity screen = Robolectric.buildActivity(NewCustomersActivity.class,
                NewCustomersActivity.getCallingIntent(session.app, id, "Quiet packet")).setup().get();

        // With no customers the empty page appears and the list gets no rows.
        assertTrue(await(() -> screen.findViewById(R.id.member_customers_empty).getVisibility() == View.VISIBLE));
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.member_customers_list)).getChildCount());
    }

    @Test
    public void aRandomAmountWithItsBoundsSwappedIsRefused() {
        CouponCreateRandomRequest request = new CouponCreateRandomRequest();
        request.title = "Lucky packet";
        request.budgetAll = "500";
        request.minMoney = "10";
        // The minimum of 10 is above the maximum of 2.
        request.maxMoney = "2";
        try {
            repo.createCouponActivity(request).timeout(20, TimeUnit.SECONDS).toBlocking().single();
            // The AssertionError is not a NearNetWorkException, so the catch below lets it fail
            // the test if creation succeeds.
            throw new AssertionError("created");
        } catch (NearNetWorkException expected) {
            assertEquals("最小金额大于最大金额", expected.getMessage());
        }
        // The refused request left nothing in the backend's coupons.
        assertEquals(0, session.list("coupons").size());
    }
}
