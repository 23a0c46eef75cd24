/*
 * Runs the main screen of a merchant whom setUp signs in against a StandInBackend, and checks what
 * the screen builds from that backend's data and where its views lead. Tests change backend.data,
 * or reroute a path with holdAnswer, before building the activity, then poll with
 * StartHarness.waitFor because answers arrive on other threads. holdAnswer and its two
 * CountDownLatches fix the order between a server answer and a local change, which is how two
 * tests make an older answer land after a newer local state. Each started intent is taken from
 * Robolectric's queue and resolved to a class name to check where a tap leads.
 */
package com.cyrabex.nearmcht.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrabex.base.lib.manager.LanguageManager;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.network.HRetrofitCreator;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.nearmcht.app.secretconfig.AppSecretConfigActivity;
import com.cyrabex.nearmcht.main.R;
import com.cyrabex.nearmcht.main.manager.MyPushManager;
import com.cyrabex.nearmcht.member.busi.buy.activity.MemberServiceActivity;
import com.cyrabex.nearmcht.member.busi.notify.activity.SpecialSaleRedeemActivity;
import com.cyrabex.nearmcht.member.service.MemberService;
import com.cyrabex.nearmcht.person.ui.activity.ContactUsActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.AdministrationPasswordActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.InvoiceQrcodeActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.LanguageSetActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.LoginAccountChangeActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.MerchantQrcodeScanActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.MyBankCardActivity;
import com.cyrabex.nearmcht.person.ui.activity.me.ShopInfoEditActivity;
import com.cyrabex.nearmcht.register.activity.ShopInfoUpdateActivity;
import com.cyrabex.standin.EssentialRoutes;
import com.cyrabex.standin.StandInBackend;
import com.cyrabex.nearmcht.trade.activity.AcquiringActivity;
import com.cyrabex.nearmcht.trade.activity.CardAcquiringActivity;
import com.cyrabex.nearmcht.trade.activity.StageActivity;
import com.cyrabex.nearmcht.trade.activity.StageTradeListActivity;
import com.cyrabex.nearmcht.trade.activity.TradeListActivity;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cyrabex.pushlibrary.QFPushManager;

/**
 * The main screen of a signed-in merchant: unread counters from the badge answer and the message lists
 * (whose rows open their links), the screens its services, data cards and "me" menu open, the shop info
 * form, the shop edit and language choice it comes back from, and the logout that tells
 * the server and stops push.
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
        // signIn needs an app that is already pointed at the backend, so these three calls must
        // keep this order.
        StartHarness.signIn(app, backend);
    }

    @After
    public void tearDown() {
        StartHarness.closeActivities();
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
        // With the served data the badges read count 2 for messages and count 1 for data once the
        // badge answer is in; the test waits for both together.
        assertTrue(StartHarness.waitFor(() -> "消息 2".equals(messages.getText().toString())
                && "数据 1".equals(data.getText().toString()), 15000));

        // Opening the message list marks it read: its count drops to 0 while the data count stays
        // at 1.
        messages.performClick();
        assertTrue(StartHarness.waitFor(() -> "消息 0".equals(messages.getText().toString()), 15000));
        assertEquals("数据 1", data.getText().toString());

        data.performClick();
        assertTrue(StartHarness.waitFor(() -> "数据 0".equals(data.getText().toString()), 15000));
        // coming back asks the badge answer again, now from the newest messages seen
        controller.pause().resume();
        // A condition that is never true just lets 500 ms pass, giving any answer asked on resume
        // time to land before the counts are checked.
        StartHarness.waitFor(() -> false, 500);
        assertEquals("消息 0", messages.getText().toString());
        assertEquals("数据 0", data.getText().toString());
    }

    @Test
    public void aMessageRowOpensItsLinkAndOneWithoutOnlyCloses() throws Exception {
        // the newest message, listed first, gets a link
        backend.data.getAsJsonObject("main").getAsJsonArray("messages").get(1).getAsJsonObject()
                .addProperty("url", "nearmcht://view-contact-us");
        // The data badge opens its list first, and its first row has no url, so tapping it only
        // closes the dialog and starts no activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_data_badge).performClick();
        assertFalse(tapRow(0).isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The message list then has the linked message at row 0, and its deep link must resolve to
        // ContactUsActivity.
        main.findViewById(R.id.tv_main_msg_badge).performClick();
        tapRow(0);
        assertEquals(ContactUsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().resolveActivity(app.getPackageManager()).getClassName());
    }

    /** Taps a row of the list dialog the main screen opens next; returns that dialog. */
    private static Dialog tapRow(int row) throws Exception {
        // A one-element array lets the polling lambda keep the dialog it found, since a lambda
        // cannot assign a local variable.
        Dialog[] shown = new Dialog[1];
        assertTrue(StartHarness.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing(), 15000));
        // The list is taken as the last child of the content view's first child, so this depends
        // on the dialog layout keeping its ListView last.
        ViewGroup root = (ViewGroup) ((ViewGroup) shown[0].findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(root.getChildCount() - 1);
        // performItemClick with a freshly bound row view runs the dialog's item listener as a tap
        // would; position and id are both the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shown[0];
    }

    @Test
    public void aLanguageChoiceStartsTheMainScreenAfreshInThatLanguage() throws Exception {
        // Starting from zh_CN makes the first radio button the checked one; the third button then
        // switches the language to en_US.
        LanguageManager.getInstance(app).setCurLanguage("zh_CN");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup me = (ViewGroup) main.findViewById(R.id.ll_main_me_menu);
        // The me menu fills in after the data arrives, so the test waits for all nine rows; row 6
        // opens the language screen.
        assertTrue(StartHarness.waitFor(() -> me.getChildCount() == 9, 15000));
        me.getChildAt(6).performClick();
        LanguageSetActivity language = Robolectric.buildActivity(LanguageSetActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RadioGroup group = (RadioGroup) language.findViewById(R.id.rg_language);
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());

        group.getChildAt(2).performClick();
        assertTrue(language.isFinishing());
        // The network headers must carry the new language straight away, with the User-Agent
        // ending in ";Language:en_US".
        assertTrue(HRetrofitCreator.getHeaders().get("User-Agent").endsWith(";Language:en_US"));
        Intent afresh = StartHarness.nextStarted(app, MainActivity.class);
        // Masking the flags with newTask checks both bits at once, so the relaunched main screen
        // must replace the old task rather than stack on top of it.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, afresh.getFlags() & newTask);
        View english = Robolectric.buildActivity(MainActivity.class, afresh).setup().get().getWindow().getDecorView();
        // The relaunched screen shows English texts for the same data, including the message count
        // of 2 and the sign-out label.
        assertTrue(StartHarness.waitFor(() -> StartHarness.visibleTexts(english).containsAll(
                Arrays.asList("Messages 2", "Certified", "Sign out")), 15000));
    }

    @Test
    public void theShopEditHasItsBackArrowAndTheMainScreenShowsTheNewName() throws Exception {
        UserCache.getInstance(app).updateShopName("旧店名");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView name = (TextView) controller.get().findViewById(R.id.tv_main_shop_name);
        ViewGroup me = (ViewGroup) controller.get().findViewById(R.id.ll_main_me_menu);
        // the server's name has replaced the cached one before the edit
        assertTrue(StartHarness.waitFor(() -> "街角小店".equals(name.getText().toString())
                && me.getChildCount() == 9, 15000));
        me.getChildAt(0).performClick();
        // The main screen is paused while the edit screen is in front, so the later resume is what
        // has to show the new name.
        controller.pause();
        ShopInfoEditActivity shop = Robolectric.buildActivity(ShopInfoEditActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The first child of the edit screen's app bar is expected to be its back arrow, and it
        // must be visible.
        assertEquals(View.VISIBLE, shop.getAppBar().getChildAt(0).getVisibility());
        ((TextView) shop.findViewById(R.id.et_shop_name)).setText("Corner Store Two");
        shop.findViewById(R.id.btn_shop_save).performClick();
        assertTrue(StartHarness.waitFor(shop::isFinishing, 15000));

        controller.resume();
        // The name is checked right after resume, without waiting, so it must already be on screen
        // when resume returns.
        assertEquals("Corner Store Two", name.getText().toString());
    }

    /** The stand-in works out its answer on that path, then holds it until released. */
    private void holdAnswer(String path, CountDownLatch asked, CountDownLatch release) {
        // Keeps the handler already on the path, so the wrapper still computes the normal answer
        // and only its delivery is held back.
        StandInBackend.Handler handler = backend.route(path);
        backend.route(path, r -> {
            Object answer = handler.handle(r);
            // Counting down after the answer is computed tells the test that the request reached
            // the server and its content is fixed; the handler then blocks for up to 10 seconds
            // until release opens.
            asked.countDown();
            release.await(10, TimeUnit.SECONDS);
            return answer;
        });
    }

    @Test
    public void aShopNameSavedWhileTheServersNameIsOnItsWayIsKept() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch saved = new CountDownLatch(1);
        // The shop info answer is held until saved counts down, so the local save happens between
        // the server computing its answer and the app receiving it.
        holdAnswer("/mchnt/user/mchnt_info", asked, saved);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        // the shop edit's save leaves its name in the cache while the server's older answer is on its way
        UserCache.getInstance(app).updateShopName("Corner Store Two");
        saved.countDown();
        // Gives the released answer 500 ms to arrive; the cached name must still be the one saved
        // locally, not the server's older one.
        StartHarness.waitFor(() -> false, 500);
        assertEquals("Corner Store Two", UserCache.getInstance(app).getShopName());
    }

    @Test
    public void countsAskedBeforeAListWasReadDoNotBringItsBadgeBack() throws Exception {
        // the message list is served by the wx server: a second stand-in, with the same session
        StandInBackend wx = new StandInBackend().start();
        // Copying the sessions lets the second backend accept the session of the merchant who is
        // already signed in.
        wx.sessions.putAll(backend.sessions);
        SpManager.getInstance(app).save("haojinServerUrl", wx.url());
        // initServerApiUrl is called after the save so the app applies the new server URL before
        // the main screen is built.
        GlobalApplicationLike.initServerApiUrl(app);
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch read = new CountDownLatch(1);
        // The badge counts are held after they are computed, so when they arrive they still count
        // the messages as unread.
        holdAnswer("/mchnt/user/tab_badge", asked, read);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView messages = (TextView) main.findViewById(R.id.tv_main_msg_badge);
        TextView data = (TextView) main.findViewById(R.id.tv_main_data_badge);
        assertTrue(asked.await(10, TimeUnit.SECONDS));

        // Opening the message list while the counts are held marks the messages read before the
        // older counts land.
        messages.performClick();
        assertTrue(StartHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null, 15000));
        read.countDown();
        // Once the held counts arrive the data badge shows 1, yet the message badge must stay at 0
        // instead of coming back.
        assertTrue(StartHarness.waitFor(() -> "数据 1".equals(data.getText().toString()), 15000));
        assertEquals("消息 0", messages.getText().toString());
        wx.stop();
    }

    @Test
    public void anExpiredSessionLogsInAgainOnce() throws Exception {
        // Clearing the backend's sessions makes the signed-in session unknown, so the main
        // screen's requests come back as expired.
        backend.sessions.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits a fixed 3 seconds for the screen's requests to answer, then counts login deep
        // links: the failing requests together must lead to exactly one relogin and one toast.
        StartHarness.waitFor(() -> false, 3000);
        int relogins = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            relogins += started.getData() != null && "nearmcht://view-login".equals(started.getData().toString()) ? 1 : 0;
        }
        assertEquals(1, relogins);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void servicesCardsAndMeRowsOpenTheirScreens() throws Exception {
        // Giving the first advice entry a link makes the advice block show; no screen declares
        // that link, which the last tap checks.
        backend.data.getAsJsonObject("main").getAsJsonArray("advice").get(0).getAsJsonObject()
                .addProperty("link", "nearmcht://view-coupon");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView services = (RecyclerView) main.findViewById(R.id.rv_main_services);
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.ll_main_data_cards);
        ViewGroup me = (ViewGroup) main.findViewById(R.id.ll_main_me_menu);
        // Waits for seven services, two data cards and nine me rows, the counts the loop below
        // indexes into.
        assertTrue(StartHarness.waitFor(() -> services.getChildCount() == 7 && cards.getChildCount() == 2
                && me.getChildCount() == 9 && main.findViewById(R.id.ll_main_advice).getVisibility() == View.VISIBLE, 15000));
        // the campaign card shows its name and description with its figures
        assertEquals("咖啡买一送一: 截至12月31日\n已核销: 12",
                ((TextView) cards.getChildAt(1).findViewById(R.id.tv_card_data)).getText().toString());

        // The order matches the taps: indexes 0 to 6 are the service tiles, index 7 is the
        // campaign card, and indexes 8 to 16 are me rows 0 to 8, so SpecialSaleRedeemActivity
        // appears once for the seventh service and once for the card.
        Class<?>[] screens = {AcquiringActivity.class, CardAcquiringActivity.class, StageActivity.class,
                StageTradeListActivity.class, TradeListActivity.class, MemberServiceActivity.class,
                SpecialSaleRedeemActivity.class, SpecialSaleRedeemActivity.class, ShopInfoEditActivity.class,
                MyBankCardActivity.class, MerchantQrcodeScanActivity.class, InvoiceQrcodeActivity.class,
                LoginAccountChangeActivity.class, AdministrationPasswordActivity.class, LanguageSetActivity.class,
                ContactUsActivity.class, AppSecretConfigActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // For example, i = 9 taps me row 1, which must open MyBankCardActivity; each tap is
            // checked before the next one, so the queue is read one intent at a time.
            View tap = i < 7 ? services.getChildAt(i).findViewById(R.id.ll_root) : i == 7 ? cards.getChildAt(1) : me.getChildAt(i - 8);
            tap.performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.resolveActivity(app.getPackageManager()).getClassName());
        }
        // a link that no screen declares opens nothing
        main.findViewById(R.id.btn_main_advice).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void merchantWhoMustAddShopInfoGetsTheShopInfoForm() throws Exception {
        // The flag is set on the account data before signing in a second time, so that sign-in
        // happens with needAddInformation set.
        backend.data.getAsJsonObject("account").addProperty("needAddInformation", true);
        StartHarness.signIn(app, backend);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(StartHarness.nextStarted(app, ShopInfoUpdateActivity.class));
    }

    @Test
    public void logoutTellsTheServerAndStopsPush() throws Exception {
        // Push is started by hand so the test can show that the logout path ends up stopping it.
        MyPushManager.getInstance().startPush(app);
        assertTrue(QFPushManager.isStarted());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btn_main_logout).performClick();
        Intent[] relogin = new Intent[1];
        // Polls the started activities until one carries the view-login deep link, dropping any
        // others started along the way.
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
        // The server counts as told if any stored push token map has is_logout set to "1".
        for (Map<String, String> token : EssentialRoutes.of(backend).pushTokens.values()) {
            toldServer |= "1".equals(token.get("is_logout"));
        }
        assertTrue(toldServer);
        assertTrue(main.isFinishing());

        // the deep link opens the login screen, which stops the old session's push
        assertEquals(LoginActivity.class.getName(),
                relogin[0].resolveActivity(app.getPackageManager()).getClassName());
        // The push checks come only after the login screen is built from that intent, since the
        // screen is what stops the old session's push.
        Robolectric.buildActivity(LoginActivity.class, relogin[0]).setup();
        assertFalse(QFPushManager.isStarted());
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
    }
}
