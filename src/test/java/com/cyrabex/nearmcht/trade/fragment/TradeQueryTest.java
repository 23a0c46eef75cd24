/*
 * Exercises the trade list with its paging and filters, a trade's detail screen with notes and
 * refunds, the statistics screen and the instalment screens under Robolectric, against the test
 * backend that TradeTestEnv starts fresh for each test. Trade codes are built by seeded, and
 * expect waits until the list fragment holds exactly those codes in order and its loading-more bar
 * is hidden. Some tests change the backend's data or swap a route handler before a screen loads,
 * then put the original handler back, so the screen reads the changed answers. Web pages the
 * screens open are fetched straight from the backend with the signed-in session cookie.
 */
package com.cyrabex.nearmcht.trade.fragment;

import static com.cyrabex.nearmcht.trade.TradeTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.webview.WebActivity;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.TradeTestEnv;
import com.cyrabex.nearmcht.trade.activity.PayRefundActivity;
import com.cyrabex.nearmcht.trade.activity.StageActivity;
import com.cyrabex.nearmcht.trade.activity.StageTradeListActivity;
import com.cyrabex.nearmcht.trade.activity.TradeListActivity;
import com.cyrabex.nearmcht.trade.activity.TradeStatisticActivity;
import com.cyrabex.nearmcht.trade.adapter.TradeStatisticsAdapter;
import com.cyrabex.nearmcht.trade.model.NewTradeModel;
import com.cyrabex.nearmcht.trade.model.TradeFilterCondition;
import com.cyrabex.standin.StandInBackend;
import com.cyrabex.nearmcht.trade.model.TradeFilterResultModel;
import com.cyrabex.standin.TradeRoutes;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.Locale;

/**
 * The trade list and its filters, a trade's detail with a note and refunds, the statistics and the
 * instalment screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeQueryTest {
    /**
     * Fresh for each test, so route swaps and data edits made here end with the test.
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

    private static Fragment fragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.essential_fragment_container);
    }

    /**
     * Order matters: expect compares this list with equals, so the same trades in another order
     * fail.
     */
    private static List<String> codes(TradeListFragment fragment) {
        List<String> codes = new ArrayList<>();
        for (NewTradeModel trade : fragment.getTrades()) {
            codes.add(trade.getTradeCode());
        }
        return codes;
    }

    /**
     * Each number is zero-padded to eight digits after a fixed four-digit prefix, so 3 becomes
     * that prefix followed by "00000003". With no numbers the result is an empty list, which
     * matches an empty trade list.
     */
    private static List<String> seeded(int... numbers) {
        List<String> codes = new ArrayList<>();
        for (int n : numbers) {
            codes.add(String.format("2026%08d", n));
        }
        return codes;
    }

    /**
     * Waits for the rows and for the list to settle: a short page in recent mode goes on to load
     * the month before (the loading-more bar shows meanwhile), and a filter changed while that runs
     * would race with it as a user's tap could.
     */
    private static void expect(TradeListFragment fragment, List<String> codes) {
        // Looked up once. The wait below requires the rows to match while this bar is not visible,
        // so a follow-up load still running does not count as settled.
        View loadingMore = fragment.getView().findViewById(R.id.pb_trade_loading_more);
        waitFor("trades " + codes, 10000,
                () -> codes.equals(codes(fragment)) && loadingMore.getVisibility() != View.VISIBLE);
    }

    /**
     * Uses up the next started activity, which must carry a WebActivity URL extra. The page is
     * read over HTTP with the session cookie, so the backend answers for the signed-in merchant.
     */
    private String openedPage(Activity activity) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(activity).getNextStartedActivity()
                .getStringExtra(WebActivity.EXTRA_URL)).openConnection();
        page.setRequestProperty("Cookie", "sessionid=" + UserCache.getInstance(env.app).getSessionId());
        return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void expectTotal(Activity activity, int count, String amount) {
        // Builds the expected text from the same string resource with the count and amount, so the
        // check follows the resource's wording. The null check covers the view not being inflated
        // yet.
        String total = activity.getString(R.string.trade_statistics_total, count, amount);
        waitFor("the totals", 10000, () -> activity.findViewById(R.id.tv_statistics_total) != null
                && total.equals(((TextView) activity.findViewById(R.id.tv_statistics_total)).getText().toString()));
    }

    @Test
    public void listShowsTheTradesPageByPageAndFiltered() throws Exception {
        TradeListActivity activity = Robolectric.buildActivity(TradeListActivity.class).setup().get();
        TradeListFragment fragment = (TradeListFragment) fragment(activity);
        // The first page holds trades 1 to 10.
        expect(fragment, seeded(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        // the served config has trade types and a notice
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_trade_statistics).getVisibility());
        assertEquals("刷卡交易次日结算",
                ((TextView) activity.findViewById(R.id.tv_trade_notify)).getText().toString());
        // and names the web statistics page, summed from the trades
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_trade_h5_statistics).getVisibility());
        activity.findViewById(R.id.tv_trade_h5_statistics).performClick();
        // The web statistics page sums all twelve trades, not only the page on screen.
        assertTrue(openedPage(activity).contains("12 笔收款，共 623.99 元"));
        // The second page adds trades 11 and 12 after the first ten.
        fragment.presenter.loadMore();
        expect(fragment, seeded(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12));

        TradeFilterCondition byShop = new TradeFilterCondition();
        byShop.setShopId("20002");
        fragment.refreshListWithQueryCondition(byShop);
        // Shop 20002 holds trades 3, 5, 8 and 10.
        expect(fragment, seeded(3, 5, 8, 10));
        // customers fetched with the first page are filled in from then on
        assertEquals("小明", fragment.getTrades().get(0).getUserName());
        assertEquals("小美", fragment.getTrades().get(1).getUserName());
        // the customer's icon opens the member's page
        fragment.presenter.clickUserIcon(0);
        assertTrue(openedPage(activity).contains("<h1>小明</h1>"));

        TradeFilterCondition byOperator = new TradeFilterCondition();
        byOperator.setOperatorId("0001");
        fragment.refreshListWithQueryCondition(byOperator);
        // Operator 0001 holds trades 1, 4, 7, 11 and 12.
        expect(fragment, seeded(1, 4, 7, 11, 12));

        fragment.refreshListWithQueryCondition(new TradeFilterCondition());
        expect(fragment, seeded(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        // Index 1 picks the second pay type the config lists; trades 1, 3, 6, 7 and 10 have it.
        fragment.presenter.selectPayType(1);
        expect(fragment, seeded(1, 3, 6, 7, 10));

        TradeFilterCondition byRange = new TradeFilterCondition();
        // The range runs from trade 6's time to trade 3's time and must include both ends, giving
        // trades 3 to 6.
        byRange.setStartTime(env.routes.trade("202600000006").sysdtm);
        byRange.setEndTime(env.routes.trade("202600000003").sysdtm);
        fragment.refreshListWithQueryCondition(byRange);
        expect(fragment, seeded(3, 4, 5, 6));
    }

    @Test
    public void aRefreshAndALoadMoreInFlightTogetherEachSettleTheirOwnState() throws Exception {
        TradeListActivity activity = Robolectric.buildActivity(TradeListActivity.class).setup().get();
        TradeListFragment fragment = (TradeListFragment) fragment(activity);
        expect(fragment, seeded(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));

        // a load-more failing while a newer refresh runs leaves that refresh to show its rows
        StandInBackend.Handler list = env.backend.route("/trade/v1/tradelist");
        CountDownLatch failed = new CountDownLatch(1);
        env.backend.route("/trade/v1/tradelist", r -> {
            // Only page 2 fails; first-page requests, like the refresh below, pass through to the
            // original handler.
            if (!"2".equals(r.param("page_no"))) {
                return list.handle(r);
            }
            failed.countDown();
            return StandInBackend.fail("1101", "page 2 is away");
        });
        fragment.presenter.loadMore();
        // Waiting until the failing request has reached the backend makes sure the refresh starts
        // after it. Its late failure must then not hide the refresh's rows.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        TradeFilterCondition byShop = new TradeFilterCondition();
        byShop.setShopId("20002");
        fragment.refreshListWithQueryCondition(byShop);
        expect(fragment, seeded(3, 5, 8, 10));
        // Puts the normal handler back before the second half of the test.
        env.backend.route("/trade/v1/tradelist", list);

        // a load-more started while a refresh runs is the latest query: its answer ends the loading
        fragment.refreshListWithQueryCondition(new TradeFilterCondition());
        expect(fragment, seeded(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        // No wait between the two calls, so both requests run together. The list must settle on
        // the first page with the loading-more bar hidden.
        fragment.presenter.refresh();
        fragment.presenter.loadMore();
        expect(fragment, seeded(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
    }

    @Test
    public void customerOfTheMonthBeforeIsFilledIntoItsOwnRow() {
        // trade 12 moves to the month before, paid by a customer no earlier row had
        JsonObject customer = new JsonObject();
        customer.addProperty("customer_id", "c3");
        customer.addProperty("nickname", "小红");
        env.backend.data.getAsJsonObject("trade").getAsJsonArray("customers").add(customer);
        TradeRoutes.Trade last = env.routes.trade("202600000012");
        last.customerId = "c3";
        Calendar monthBefore = Calendar.getInstance();
        monthBefore.add(Calendar.MONTH, -1);
        // Written in the same pattern as the backend's sysdtm values and one month back from now,
        // so trade 12 falls into the previous month.
        last.sysdtm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(monthBefore.getTime());

        TradeListFragment fragment = (TradeListFragment) fragment(Robolectric.buildActivity(TradeListActivity.class).setup().get());
        expect(fragment, seeded(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        // the current month's short second page goes on to the month before's first page
        fragment.presenter.loadMore();
        // Page two of this month is short, so loading goes on into the previous month's first
        // page, which brings trade 12.
        expect(fragment, seeded(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12));
        // Index 11 is the twelfth row, trade 12. Its customer was not among those fetched with the
        // first page, so it has to be fetched for that row.
        waitFor("the customer's name", 10000, () -> "小红".equals(fragment.getTrades().get(11).getUserName()));
    }

    @Test
    public void detailTakesANoteAndRefundsNoMoreThanWhatIsLeft() {
        String code = "202600000002";
        PayRefundActivity activity = Robolectric.buildActivity(PayRefundActivity.class,
                PayRefundActivity.getIntent(env.app, code, false, null)).setup().get();
        TextView amount = (TextView) activity.findViewById(R.id.tv_detail_amount);
        // The screen loads the trade asynchronously; its amount is 35.50.
        waitFor("the trade", 10000, () -> amount.getText().toString().endsWith("35.50"));

        ((EditText) activity.findViewById(R.id.et_detail_note)).setText("table 4");
        activity.findViewById(R.id.btn_detail_save_note).performClick();
        TextView info = (TextView) activity.findViewById(R.id.tv_detail_info);
        waitFor("the note", 10000, () -> info.getText().toString().contains("table 4"));
        // The note is sent to the backend, not only shown on screen.
        assertEquals("table 4", env.routes.trade(code).note);

        activity.findViewById(R.id.btn_detail_refund).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_refund_amount)).setText("20");
        activity.findViewById(R.id.btn_refund_confirm).performClick();
        TradeRoutes.Trade trade = env.routes.trade(code);
        waitFor("the refund", 10000, () -> trade.refunded == 2000 && shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        waitFor("the refundable rest", 10000, () -> info.getText().toString().contains("15.50"));

        activity.findViewById(R.id.btn_detail_refund).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_refund_amount)).setText("20");
        activity.findViewById(R.id.btn_refund_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.trade_refund_over_refundable, "15.50"), ShadowToast.getTextOfLatestToast());
        assertEquals(2000, trade.refunded);
    }

    @Test
    public void statisticsMatchTheTrades() {
        TradeFilterCondition condition = new TradeFilterCondition();
        condition.setShopId("20002");
        TradeStatisticActivity activity = Robolectric.buildActivity(TradeStatisticActivity.class,
                TradeStatisticActivity.getCallingIntent(env.app, condition)).setup().get();
        // shop 20002 holds trades 3, 5, 8 and 10: 8.00 + 25.00 + 1.50 + 20.00
        expectTotal(activity, 4, "54.50");
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.rv_statistics);
        // Three rows: the header, then the shop row and the operator row.
        waitFor("the shop and operator rows", 10000, () -> rows.getChildCount() == 3);
        // Child 1 is the shop row, whose amount equals the whole total because only one shop is
        // filtered.
        TextView shop = (TextView) rows.getChildAt(1).findViewById(R.id.tv_deal_money);
        assertEquals("54.50", shop.getText().toString());
        assertEquals("4", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_trade_count)).getText().toString());

        // with no header every row is a stat, the first one too
        TradeStatisticsAdapter plain = new TradeStatisticsAdapter(activity, false);
        plain.setData(Arrays.asList(new TradeFilterResultModel.SingleTypeStat(0, "East", 3, 300, 300),
                new TradeFilterResultModel.SingleTypeStat(1, "Li", 5, 500, 500)));
        ((RecyclerView) rows).setAdapter(plain);
        waitFor("the rows of a list without a header", 10000, () -> rows.getChildCount() == 2
                && "5".equals(((TextView) rows.getChildAt(1).findViewById(R.id.tv_trade_count)).getText().toString()));
        // Row 0 shows the first stat's count of 3 rather than a header.
        assertEquals("3", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_trade_count)).getText().toString());
    }

    @Test
    public void instalmentScreensListAndCollectInstalments() {
        StageTradeListActivity list = Robolectric.buildActivity(StageTradeListActivity.class).setup().get();
        // The instalment list shows only trade 11, the single instalment trade.
        expect((TradeListFragment) fragment(list), seeded(11));
        // the statistics and the filter keep to instalments
        list.findViewById(R.id.tv_trade_statistics).performClick();
        // The statistics screen opened from the instalment list counts only instalments: 1 trade
        // of 300.00.
        expectTotal(Robolectric.buildActivity(TradeStatisticActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get(), 1, "300.00");
        list.findViewById(R.id.tv_trade_filter).performClick();
        TradeFilterCondition byShop = new TradeFilterCondition();
        byShop.setShopId("20002");
        // Hands the filter's result straight back to the list as if the filter screen had returned
        // shop 20002. That shop has no instalment trade, so the list becomes empty.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK,
                TradeListActivity.getIntent(env.app, byShop));
        expect((TradeListFragment) fragment(list), seeded());

        StageActivity stage = Robolectric.buildActivity(StageActivity.class).setup().get();
        BaseAcquiringFragment<?> collect = (BaseAcquiringFragment<?>) fragment(stage);
        // Digits 3 then 0 make 30, sent as 3000 cents.
        collect.inputDigit('3');
        collect.inputDigit('0');
        int before = env.tradeCount();
        ViewGroup buttons = (ViewGroup) stage.findViewById(R.id.ll_collect_buttons);
        // The instalment screen builds exactly one collect button, so index 0 is it.
        assertEquals(1, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        // The switch-to-scan link is hidden, so an instalment order cannot change to a scan.
        assertEquals(View.GONE, stage.findViewById(R.id.tv_qrcode_change_to_scan).getVisibility());
        waitFor("the instalment order", 10000, () -> env.tradeCount() > before);
        // The order is made with the instalment order type and stays unpaid, since nobody pays it.
        assertEquals("kufenqi", env.lastTrade().orderType);
        assertEquals(3000, env.lastTrade().txamt);
        assertTrue(Arrays.asList("unpaid").contains(env.lastTrade().status));
    }
}
