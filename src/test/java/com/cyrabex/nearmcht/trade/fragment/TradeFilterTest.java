/*
 * Opens the trade filter screens under Robolectric against a fresh TradeTestEnv per test, picks
 * rows in their lists and checks the result intent each screen sets before it finishes. The click
 * helper waits until a list's adapter holds the expected number of rows, because rows arrive from
 * the backend asynchronously. It then clicks a row and idles the main looper. The tests cover the
 * shop/operator sheet, including a stored operator position that no longer exists, the filter
 * screen's shop and operator panels, an account switched to a one-shop merchant, and the custom
 * time range refusing a start after the end.
 */
package com.cyrabex.nearmcht.trade.fragment;

import static com.cyrabex.nearmcht.trade.TradeTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.TradeTestEnv;
import com.cyrabex.nearmcht.trade.activity.FilterShopOperatorActivity;
import com.cyrabex.nearmcht.trade.activity.FilterTimeActivity;
import com.cyrabex.nearmcht.trade.activity.TradeFilterActivity;
import com.cyrabex.nearmcht.trade.model.ChooseResultData;
import com.cyrabex.nearmcht.trade.model.TradeFilterCondition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The filter screens hand back what was chosen: the shop/operator sheet, the filter screen and the
 * custom time range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeFilterTest {
    /**
     * Rebuilt for every test, so an account change made in one test does not reach the others.
     */
    private TradeTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new TradeTestEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Waiting for the exact count both waits for the load and checks the list size. The row view
     * comes from the adapter because the ListView may not have laid out children yet, and position
     * doubles as the item id.
     */
    private static void click(Activity activity, int listId, int count, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        waitFor("the list", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the work the item listener posts, such as finishing the screen or moving to the
        // next panel, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hidden panels keep their fragments, so only a visible FilterOperatorFragment counts. The
     * method returns null while none is shown, which the waits treat as not ready.
     */
    private static ListView shownOperatorList(TradeFilterActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FilterOperatorFragment && fragment.isVisible()) {
                return (ListView) fragment.getView().findViewById(R.id.lv_choose);
            }
        }
        return null;
    }

    @Test
    public void shopOperatorSheetReturnsTheChosenOperator() {
        FilterShopOperatorActivity activity = Robolectric.buildActivity(FilterShopOperatorActivity.class,
                FilterShopOperatorActivity.getCallingIntent(env.app, null)).setup().get();
        // all shops, then the account's two shops; East has all operators, Cashier Li first as the server sent, then Wang
        click(activity, R.id.lv_filter_shops, 3, 1);
        // Row 0 is the all-operators entry, so row 1 is the first operator the server listed.
        click(activity, R.id.lv_filter_operators, 3, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ChooseResultData result = shadowOf(activity).getResultIntent()
                .getParcelableExtra(FilterShopOperatorActivity.ARG_CHOOSE_RESULT);
        // The result carries the operator's id and name, not just the row position.
        assertEquals("0001", result.getOperatorId());
        assertEquals("收银员小李", result.getOperatorName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sheetOpensOnAStoredOperatorTheShopNoLongerHas() {
        // An operator position of 9 is far past the three rows the chosen shop has. The sheet must
        // still open on it and let a valid row be picked, and that pick ends with RESULT_OK.
        ChooseResultData stored = new ChooseResultData();
        stored.setChooseShopPos(1);
        stored.setChooseOperatorPos(9);
        FilterShopOperatorActivity activity = Robolectric.buildActivity(FilterShopOperatorActivity.class,
                FilterShopOperatorActivity.getCallingIntent(env.app, stored)).setup().get();
        click(activity, R.id.lv_filter_operators, 3, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void filterScreenHandsTheShopAndItsOperatorToTheListThatAsked() {
        TradeFilterActivity activity = Robolectric.buildActivity(TradeFilterActivity.class).setup().get();
        activity.findViewById(R.id.tv_filter_shop).performClick();
        // Lets the shop panel the tap opens load its rows.
        shadowOf(Looper.getMainLooper()).idle();
        // The shop panel has two rows, and row 1 is the second shop.
        click(activity, R.id.lv_choose, 2, 1);
        TextView shop = (TextView) activity.findViewById(R.id.tv_filter_shop);
        // The label shows the chosen shop's name, which the test matches by containment.
        assertTrue(shop.getText().toString(), shop.getText().toString().contains("街角小店西店"));

        activity.findViewById(R.id.tv_filter_operator).performClick();
        // the hidden shop panel also has two rows: wait for the operator panel shown with the shop's operators
        waitFor("the operator panel", 10000, () -> {
            ListView list = shownOperatorList(activity);
            return list != null && list.getAdapter().getCount() == 2 && "收银员小赵".equals(list.getAdapter().getItem(1));
        });
        ListView operators = shownOperatorList(activity);
        // Row 1 of the shown operator panel is the shop's second operator, the one the wait above
        // checked.
        operators.performItemClick(operators.getAdapter().getView(1, null, operators), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Confirm finishes the screen with a TradeFilterCondition under "filter_condition" that
        // holds both the shop id and the operator id.
        activity.findViewById(R.id.btn_filter_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TradeFilterCondition condition = shadowOf(activity).getResultIntent().getParcelableExtra("filter_condition");
        assertEquals("20002", condition.getShopId());
        assertEquals("0003", condition.getOperatorId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aOneShopMerchantChoosesAmongAllHisOperators() {
        // Changing the account's category in the backend data and signing in again makes the
        // account a merchant. Its shop panel then has a single row, and its operator panel lists
        // all four operators.
        env.backend.data.getAsJsonObject("account").addProperty("cate", "merchant");
        StartHarness.signIn(env.app, env.backend);
        TradeFilterActivity activity = Robolectric.buildActivity(TradeFilterActivity.class).setup().get();
        activity.findViewById(R.id.tv_filter_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.lv_choose, 1, 0);
        activity.findViewById(R.id.tv_filter_operator).performClick();
        waitFor("the operator panel", 10000, () -> shownOperatorList(activity) != null
                && shownOperatorList(activity).getAdapter().getCount() == 4);
    }

    @Test
    public void customTimeRefusesAStartAfterTheEnd() {
        // The time screen receives a start and end bound, and the choices below are checked
        // against them.
        Bundle bounds = new Bundle();
        bounds.putString(FilterTimeActivity.START_TIME, "2026-01-01 08:00:00");
        bounds.putString(FilterTimeActivity.END_TIME, "2026-03-10 12:00:00");
        FilterTimeActivity activity = Robolectric.buildActivity(FilterTimeActivity.class,
                FilterTimeActivity.getCallingIntent(env.app, bounds)).setup().get();
        FilterTimeFragment fragment = (FilterTimeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.essential_fragment_container);
        // A start day after the end day is refused with the error toast and no result.
        fragment.confirm("2026-02-02", "2026-02-01");
        assertEquals(activity.getString(R.string.trade_filter_time_error), ShadowToast.getTextOfLatestToast());
        // A start day earlier than the passed start bound, with the end bound's own day as the
        // end, comes back as exactly the passed start and end times.
        fragment.confirm("2025-12-30", "2026-03-10");
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2026-01-01 08:00:00", result.getStringExtra(FilterTimeActivity.START_TIME));
        assertEquals("2026-03-10 12:00:00", result.getStringExtra(FilterTimeActivity.END_TIME));
    }
}
