/*
 * Drives the acquiring screens under Robolectric against a test backend that a fresh TradeTestEnv
 * starts before each test and stops after it. A test types an amount into the fragment in the
 * activity's container, taps the last collect button, and then polls with waitFor until the
 * backend's recorded trades, a toast or a started activity shows the outcome. waitFor idles the
 * main looper on each pass. The tests cover payment-code scans, QR-code orders, card sales,
 * closing unpaid orders on back or on leaving the screen, refusing a zero amount, and printed
 * receipts. Amounts reach the backend in cents, so a typed "12.5" is recorded as txamt 1250.
 */
package com.cyrabex.nearmcht.trade.fragment;

import static com.cyrabex.nearmcht.trade.TradeTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.zxing.camera.CameraManager;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.TradeTestEnv;
import com.cyrabex.nearmcht.trade.activity.AcquiringActivity;
import com.cyrabex.nearmcht.trade.activity.CardAcquiringActivity;
import com.cyrabex.nearmcht.trade.activity.PayResultActivity;
import com.cyrabex.nearmcht.trade.model.TradeModel;
import com.cyrabex.nearmcht.trade.presenter.PrintPresent;
import com.cyrabex.nearmcht.trade.test.PrintTestActivity;
import com.cyrabex.nearmcht.trade.widget.ScanPayView;
import com.cyrabex.standin.TradeRoutes;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import woyou.aidlservice.jiuiv5.WoyouServiceStandIn;

/**
 * Collecting money: by the customer's payment code, by QR code, by card, and the receipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AcquiringTest {
    /**
     * Rebuilt in setUp for every test, so each test gets its own backend, a merchant signed in
     * again, and the app config already cached.
     */
    private TradeTestEnv env;

    @Before
    public void setUp() throws Exception {
        // The constructor returns only once the main screen has cached the app config, which holds
        // the pay and trade types the acquiring screens build their buttons from.
        env = new TradeTestEnv();
    }

    @After
    public void tearDown() {
        // Stops the open activities, the order push service and the backend, so nothing from this
        // test answers requests in the next one.
        env.stop();
    }

    /**
     * Sends each character to the fragment's keypad methods, '.' to inputDot and every other
     * character to inputDigit, the same way key presses would. The fragment must already sit in
     * R.id.essential_fragment_container; otherwise the lookup gives null and the first key throws.
     */
    private static BaseAcquiringFragment<?> typeAmount(FragmentActivity activity, String amount) {
        BaseAcquiringFragment<?> fragment = (BaseAcquiringFragment<?>) activity.getSupportFragmentManager()
                .findFragmentById(R.id.essential_fragment_container);
        for (char c : amount.toCharArray()) {
            if (c == '.') {
                fragment.inputDot();
            } else {
                fragment.inputDigit(c);
            }
        }
        return fragment;
    }

    /** The general collect button comes last. */
    private static void clickCollect(FragmentActivity activity) {
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.ll_collect_buttons);
        // If the row has no children, getChildAt(-1) returns null and the click throws. That makes
        // a screen that built no buttons fail loudly.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }

    private static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    /** The next PayResultActivity started, skipping other starts (the camera permission request). */
    private static Intent resultScreen(FragmentActivity activity) {
        // getNextStartedActivity removes each intent it returns, so this loop uses up earlier
        // starts and a later call only sees starts made after it. It returns null once the queue
        // is empty, which the tests read as no result screen yet.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && PayResultActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void scanCodeOrderShownUnpaidUntilPaidThenResultWithTheAmount() {
        AcquiringActivity activity = Robolectric.buildActivity(AcquiringActivity.class).setup().get();
        // Typed as the digits 1, 2, a dot and 5; the order is expected to carry 1250 cents.
        typeAmount(activity, "12.5");
        // The count is taken before the tap, so the waits below can tell the order this tap
        // creates from orders that already existed.
        int before = env.tradeCount();
        clickCollect(activity);
        // The collect tap puts the scan panel in as the pay panel's only child, so index 0 is that
        // view.
        ScanPayView scanPayView = (ScanPayView) ((ViewGroup) activity.findViewById(R.id.fl_pay_panel)).getChildAt(0);
        Message message = Message.obtain();
        // The decoded barcode goes straight into the view's success callback inside Message.obj,
        // with no camera involved.
        message.obj = new Result("134512345678901234", null, null, BarcodeFormat.CODE_128);
        scanPayView.onScanSuccess(message);

        waitFor("the scan order", 10000, () -> env.tradeCount() > before);
        TradeRoutes.Trade order = env.lastTrade();
        assertEquals(1250, order.txamt);
        // The order exists but is unpaid, so the screen shows the wait-for-customer toast and must
        // not start the result screen yet.
        waitFor("the unpaid notice", 10000, () -> toastShown(activity.getString(R.string.trade_wait_customer_pay)));
        assertEquals("unpaid", order.status);
        assertNull(resultScreen(activity));

        // Marking the order paid on the backend is the only change; the screen has to discover it
        // on its own before it starts PayResultActivity.
        env.routes.markPaid(order.syssn);
        // A one-element array lets the lambda keep the intent it found. resultScreen removes the
        // intents it reads, so it cannot be called again after the wait to fetch the same intent.
        Intent[] started = new Intent[1];
        waitFor("the result screen", 10000, () -> (started[0] = resultScreen(activity)) != null);
        Intent result = started[0];
        assertTrue(result.getBooleanExtra("result", false));
        TradeModel model = result.getParcelableExtra("resultViewModel");
        assertEquals(order.syssn, model.getOrderId());
        // getActualMoney holds cents as text: 12.5 typed gives "1250".
        assertEquals("1250", model.getActualMoney());
        // After a successful collection the amount field is emptied, ready for the next sale.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_acquiring_amount)).getText().toString());

        PayResultActivity resultActivity = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        // The result screen turns 1250 cents into "￥ 12.50", with two decimals and a space after
        // the sign.
        assertEquals("￥ 12.50", ((TextView) resultActivity.findViewById(R.id.tv_result_amount)).getText().toString());
    }

    @Test
    public void scanPanelOpensTheCameraOnItsSurfaceAndReleasesItWhenTheSurfaceGoes() {
        // Granted before the activity is built, so the scan panel can open the camera instead of
        // asking for the permission.
        shadowOf(env.app).grantPermissions(Manifest.permission.CAMERA);
        AcquiringActivity activity = Robolectric.buildActivity(AcquiringActivity.class).setup().get();
        typeAmount(activity, "2");
        clickCollect(activity);
        ScanPayView scanPayView = (ScanPayView) ((ViewGroup) activity.findViewById(R.id.fl_pay_panel)).getChildAt(0);
        SurfaceHolder holder = ((SurfaceView) scanPayView.findViewById(R.id.capture_preview)).getHolder();
        CameraManager camera = CameraManager.getInstance(env.app);
        // A surface change reported with a 720x1280 size is what opens the camera. Destroying the
        // surface must release it again, and the test checks this through the CameraManager
        // singleton's open state.
        scanPayView.surfaceChanged(holder, PixelFormat.OPAQUE, 720, 1280);
        waitFor("the camera open", 10000, camera::isOpen);
        scanPayView.surfaceDestroyed(holder);
        waitFor("the camera released", 10000, () -> !camera.isOpen());
    }

    @Test
    public void scanOrderLeftUnpaidIsClosedOnBack() {
        AcquiringActivity activity = Robolectric.buildActivity(AcquiringActivity.class).setup().get();
        typeAmount(activity, "3");
        int before = env.tradeCount();
        clickCollect(activity);
        Message message = Message.obtain();
        message.obj = new Result("134512345678901234", null, null, BarcodeFormat.CODE_128);
        ((ScanPayView) ((ViewGroup) activity.findViewById(R.id.fl_pay_panel)).getChildAt(0)).onScanSuccess(message);
        waitFor("the scan order", 10000, () -> env.tradeCount() > before);
        TradeRoutes.Trade order = env.lastTrade();
        waitFor("the unpaid notice", 10000, () -> toastShown(activity.getString(R.string.trade_wait_customer_pay)));

        // onKeyDown must return true, meaning back was handled; handling it closes the unpaid scan
        // order on the backend.
        assertTrue(activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        waitFor("the order closed", 10000, () -> "closed".equals(order.status));
        // An order closed on back never leads to the result screen.
        assertNull(resultScreen(activity));
    }

    @Test
    public void qrcodeOrderTakesTheConfiguredTypesAndIsClosedOnLeaving() {
        // Saved before the activity is built, so the screen starts in this stored collection mode.
        // In this mode the collect tap creates the order at once, without waiting for a scanned
        // code.
        SpManager.getInstance(env.app).save("last_cash_collection_mode", 2);
        ActivityController<AcquiringActivity> controller = Robolectric.buildActivity(AcquiringActivity.class).setup();
        AcquiringActivity activity = controller.get();
        typeAmount(activity, "8");
        int before = env.tradeCount();
        clickCollect(activity);

        waitFor("the QR code order", 10000, () -> env.tradeCount() > before);
        TradeRoutes.Trade order = env.lastTrade();
        // QQ and UnionPay have buttons of their own; the general button takes the other types
        assertEquals("wx,alipay", order.orderType);
        // 8 typed gives 800 cents.
        assertEquals(800, order.txamt);
        // the panel starts with an empty bitmap: wait for the answered order's code
        waitFor("the QR code", 10000, () -> ((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap() != null);
        assertEquals("unpaid", order.status);

        // Pausing, stopping and destroying the activity is what has to close the unpaid QR-code
        // order; nothing else in the test touches it.
        controller.pause().stop().destroy();
        waitFor("the order closed", 10000, () -> "closed".equals(order.status));
    }

    @Test
    public void zeroAmountIsRefused() {
        AcquiringActivity activity = Robolectric.buildActivity(AcquiringActivity.class).setup().get();
        // The keys 0, dot and 0 make a zero amount. The screen must refuse it before any request:
        // it shows a toast, adds no pay panel and records no trade.
        typeAmount(activity, "0.0");
        int before = env.tradeCount();
        clickCollect(activity);
        // Lets the work posted by the click, including the toast, run before the assertions read
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.trade_amount_cannot_zero), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fl_pay_panel)).getChildCount());
        assertEquals(before, env.tradeCount());
    }

    private WoyouServiceStandIn bindPrinter() {
        WoyouServiceStandIn printer = new WoyouServiceStandIn();
        // Any bindService for the printer action and package now connects to this printer double.
        // It has to be registered before a screen or the print presenter binds.
        shadowOf(env.app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5"),
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.PrinterService"), printer);
        return printer;
    }

    @Test
    public void cardIsCollectedOnASupportedDeviceOnlyAndItsTradeReceipted() {
        WoyouServiceStandIn printer = bindPrinter();
        CardAcquiringActivity activity = Robolectric.buildActivity(CardAcquiringActivity.class).setup().get();
        typeAmount(activity, "5");
        clickCollect(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // On the default Robolectric device, card payment is refused with a toast, and the amount
        // stays typed so the user can retry.
        assertEquals(activity.getString(R.string.acquire_unsupport_paytype), ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_acquiring_amount)).getText().toString());

        // Changing the device model through ShadowBuild makes card collection available; the same
        // amount is then collected by a second tap without retyping.
        ShadowBuild.setDevice("APOS A8");
        clickCollect(activity);
        waitFor("the card payment", 10000, () -> toastShown(activity.getString(R.string.trade_collect_success)));
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_acquiring_amount)).getText().toString());
        TradeRoutes.Trade sale = env.lastTrade();
        // The card sale is recorded with busicd "card", already paid, and 5 typed gives 500 cents.
        assertEquals("card", sale.busicd);
        assertEquals("paid", sale.status);
        assertEquals(500, sale.txamt);
        waitFor("the receipt", 10000, () -> printer.printedText().contains(sale.syssn));
    }

    @Test
    public void receiptIsPrintedWithTheTradesFields() {
        WoyouServiceStandIn printer = bindPrinter();
        // Prints by trade number alone. The receipt's shop, operator, pay type and amount have to
        // be fetched for that trade from the backend.
        PrintPresent.executPrintPresent(env.app, "202600000001");
        waitFor("the receipt", 10000, () -> printer.printedText().contains("202600000001"));
        String text = printer.printedText();
        assertTrue(text, text.contains("街角小店东店"));
        assertTrue(text, text.contains("收银员小李"));
        assertTrue(text, text.contains("微信支付"));
        assertTrue(text, text.contains("12.00"));
        // Guards against a field the print code failed to fill being printed as the literal word
        // null.
        assertFalse(text, text.contains("null"));
        assertNotNull(env.routes.trade("202600000001"));

        // The print test screen prints a fixed sample receipt through the same bound printer.
        PrintTestActivity test = Robolectric.buildActivity(PrintTestActivity.class).setup().get();
        test.findViewById(R.id.btn_result_print).performClick();
        waitFor("the sample receipt", 10000, () -> printer.printedText().contains("PRINT-TEST-0001"));
    }
}
