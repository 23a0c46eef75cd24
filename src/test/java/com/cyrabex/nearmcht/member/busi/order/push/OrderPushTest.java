/*
 * Drives the order push end to end under Robolectric. setUp starts the app through StartHarness
 * against StandInBackend and PushServerStandIn, and MainActivity binds the device. Each test then
 * sets a print plan through ServiceProxy before sending orders. Under plan 1 orders reach the
 * Woyou service (the sunmi field); under plan 2 they reach PrinterStandIn through
 * QfPrinterService. The tests check acks, the order_push table, printed text or bytes, and posted
 * receipts. ServiceProxy and AutoPrintManager are process-wide singletons, so they are cleared
 * both before and after each test. Main-looper work runs only when a test idles it, mostly through
 * waitFor.
 */
package com.cyrabex.nearmcht.member.busi.order.push;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.RemoteException;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.nearmcht.app.StartHarness;
import com.cyrabex.nearmcht.main.ui.MainActivity;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.order.push.db.OrderDbManager;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.ServiceProxy;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.print.AutoPrintManager;
import com.cyrabex.nearmcht.member.service.MemberService;
import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterCategory;
import com.cyrabex.printer.base.PrinterManager;
import com.cyrabex.qfprinter.PrinterService;
import com.cyrabex.qfprinter.service.QfPrinterService;
import com.cyrabex.standin.OrderRoutes;
import com.cyrabex.standin.PrinterStandIn;
import com.cyrabex.standin.PushServerStandIn;
import com.cyrabex.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import woyou.aidlservice.jiuiv5.WoyouServiceStandIn;

import static android.os.Looper.getMainLooper;
import static com.cyrabex.nearmcht.member.busi.order.OrderTestEnv.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order push as the main screen starts it: this device bound, pushed orders acknowledged, stored once,
 * printed by the plan set through ServiceProxy and their receipts posted; plus printer failures shown on the
 * main screen, heartbeat and rebinding.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderPushTest {
    /**
     * GBK is the charset used to encode bare-text orders and the expected network printer bytes,
     * which are compared byte for byte.
     */
    private static final Charset GBK = Charset.forName("GBK");

    private Application app;
    private StandInBackend backend;
    private PushServerStandIn push;
    private PrinterStandIn printer;
    /**
     * Bound in place of the Woyou AIDL service, so plan 1 prints land in its printedText(); tests
     * set its refuse flag to make it decline prints.
     */
    private final WoyouServiceStandIn sunmi = new WoyouServiceStandIn();
    /**
     * A QfPrinterService set up by Robolectric; its binder is handed to the app for the
     * QfPrinterService intent, and tests also call its PrinterService methods directly.
     */
    private QfPrinterService qf;

    @Before
    public void setUp() throws Exception {
        // Cleared here as well as in tearDown, so a ServiceProxy or AutoPrintManager built by an
        // earlier test can't be reused while still tied to that test's stopped servers.
        resetSingletons();
        app = StartHarness.startApp();
        backend = StartHarness.pointAtStandIn(app);
        push = StartHarness.push;
        StartHarness.signIn(app, backend);

        // Without these registrations, bindService would find no service for the two printer
        // intents; the shadow maps each intent to a component and a binder.
        Intent sunmiIntent = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(sunmiIntent,
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), sunmi);
        qf = Robolectric.setupService(QfPrinterService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, QfPrinterService.class),
                new ComponentName(app, QfPrinterService.class), qf.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        StartHarness.closeActivities();
        // Ends the push connection before the servers it talks to are stopped.
        new MemberService().stopOrderPushService(app);
        push.stop();
        backend.stop();
        if (printer != null) {
            printer.stop();
        }
        resetSingletons();
    }

    private static void resetSingletons() throws Exception {
        // serviceProxy is a private static field, so it is cleared through reflection, while
        // AutoPrintManager.mInstance can be assigned directly.
        Field proxy = ServiceProxy.class.getDeclaredField("serviceProxy");
        proxy.setAccessible(true);
        proxy.set(null, null);
        AutoPrintManager.mInstance = null;
    }

    /** Opens the main screen, which binds this device and connects; then sets the printers and applies them. */
    private void startPush(int plan, String printerIp) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen binds once on its own. The second bind awaited below comes from
        // initPrinterConnection with true, so the plan and printer IP must be saved before that
        // call.
        assertTrue("bound", waitFor(() -> push.binds.size() == 1, 10000));
        PrinterConfigUtils.savePrinterPlan(app, plan);
        PrinterConfigUtils.saveBindPrinterIp(app, printerIp);
        ServiceProxy.getInstance().initPrinterConnection(app, true);
        assertTrue("bound again", waitFor(() -> push.binds.size() == 2, 15000));
    }

    /**
     * Counts the order_push rows for one msg_id straight from the app's database file, opened
     * read-only; try-with-resources closes the cursor and the database. COUNT(*) always yields one
     * row, so moveToFirst needs no check.
     */
    private int storedRows(String msgId) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("order_push.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM order_push WHERE msg_id = ?", new String[]{msgId})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void deviceIsBoundAndOrdersPushedAreAckedStoredOncePrintedOnSunmiAndReceipted() throws Exception {
        // Plan 1 with an empty printer IP sends prints to the Woyou service.
        startPush(1, "");
        String deviceId = PrinterConfigUtils.getBindDeviceId(app);
        // The device id saved by the app must match entry 1 of the backend's order.printers and
        // the first bind; the bind also carries the cached user id as a string.
        assertEquals(deviceId, backend.data.getAsJsonObject("order").getAsJsonArray("printers").get(1)
                .getAsJsonObject().get("deviceid").getAsString());
        assertEquals(deviceId, push.binds.get(0).get("deviceid").getAsString());
        assertEquals(UserCache.getInstance(app).getUserId(), push.binds.get(0).get("userid").getAsString());
        // m1 is pushed twice with the same content; both copies are acked, but it is stored and
        // printed once. Each print is the text after the nearmcht:sunmi-printer prefix plus a
        // newline.
        push.sendOrder("m1", "nearmcht:sunmi-printer订单 #1 宫保鸡丁 x1", "order-data-1");
        push.sendOrder("m1", "nearmcht:sunmi-printer订单 #1 宫保鸡丁 x1", "order-data-1");
        push.sendOrder("m2", "nearmcht:sunmi-printer订单 #2", "order-data-2");

        // Waits for three acks, including the duplicate, and at least two receipts; a third
        // receipt is the failure checked for next.
        assertTrue(waitFor(() -> push.acks.size() == 3 && OrderRoutes.receipts(backend).size() >= 2, 10000));
        // Keeps the main looper running about 300 ms more, so a late duplicate print, ack or
        // receipt would show up in the exact checks below.
        waitFor(() -> false, 300);
        assertEquals(Arrays.asList("m1", "m1", "m2"), push.acks);
        assertEquals("订单 #1 宫保鸡丁 x1\n订单 #2\n", sunmi.printedText());
        // Compared as sets because the order of the receipts is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("order-data-1", "order-data-2")),
                new HashSet<>(OrderRoutes.receipts(backend)));
        assertEquals(1, storedRows("m1"));
        assertEquals(1, storedRows("m2"));
        OrderDbManager db = OrderDbManager.getInstance(app);
        // Once every order is done, both the not-printed and the not-receipted queries must be
        // empty.
        assertTrue(db.queryNotPrintedOrder().isEmpty());
        assertTrue(db.queryNotReceiptOrder().isEmpty());
    }

    @Test
    public void orderSentAsBareTextIsPrintedWithoutReceipt() throws Exception {
        startPush(1, "");
        // A bare order is a pkg_type 06 frame whose msg is the base64 of the GBK text. Unlike
        // sendOrder's frames it carries only msg_id and msg, so it is acked and printed but no
        // receipt is posted.
        String base64 = java.util.Base64.getEncoder().encodeToString("订单 #5".getBytes(GBK));
        push.send("{\"pkg_type\":\"06\",\"msg_id\":\"m5\",\"msg\":\"" + base64 + "\"}");

        assertTrue(waitFor(() -> sunmi.printedText().equals("订单 #5\n"), 10000));
        // The row's printed state is awaited separately from the printed text.
        assertTrue(waitFor(() -> OrderDbManager.getInstance(app).queryNotPrintedOrder().isEmpty(), 5000));
        assertEquals(Arrays.asList("m5"), push.acks);
        assertTrue(OrderRoutes.receipts(backend).isEmpty());
    }

    @Test
    public void plan2PrintsPlainOrderOnNetworkPrinterAsEscPos() throws Exception {
        // Plan 2 needs a network printer listening before startPush saves its IP.
        printer = new PrinterStandIn().start();
        startPush(2, printer.ip());
        String text = "外卖订单 #2 牛肉面 x2";
        push.sendOrder("m2", text, "order-data-2");

        assertTrue(waitFor(() -> OrderRoutes.receipts(backend).size() == 1, 15000));
        // The expected bytes are the GBK text and its newline, then three more newlines, then the
        // three bytes GS V 1, the ESC/POS paper cut command.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write((text + "\n").getBytes(GBK));
        expected.write("\n\n\n".getBytes(GBK));
        expected.write(new byte[]{0x1D, 0x56, 0x01});
        assertArrayEquals(expected.toByteArray(), printer.bytes());
        // Nothing goes to the Woyou service under plan 2.
        assertEquals("", sunmi.printedText());
        assertEquals(Arrays.asList("order-data-2"), OrderRoutes.receipts(backend));
    }

    @Test
    public void networkPrinterOutOfPaperLeavesOrderUnprintedAndShowsPaperOut() throws Exception {
        printer = new PrinterStandIn().start();
        // With paperOut set, nothing is written to the printer, the row stays not printed and no
        // receipt is posted.
        printer.paperOut = true;
        startPush(2, printer.ip());
        push.sendOrder("m3", "堂食订单 #3", "order-data-3");

        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 15000));
        // Only the end of the toast is checked against the printer_no_paper text.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.printer_no_paper)));
        assertEquals(0, printer.bytes().length);
        assertEquals(1, OrderDbManager.getInstance(app).queryNotPrintedOrder().size());
        assertTrue(OrderRoutes.receipts(backend).isEmpty());
    }

    @Test
    public void orderPrintingWhileThePrinterIsSwitchedIsStillRecordedAsPrinted() throws Exception {
        printer = new PrinterStandIn().start();
        // This is the real service the wrapper below forwards to; only sendEscCommand adds
        // behaviour.
        PrinterService service = (PrinterService) qf.onBind(null);
        CountDownLatch switched = new CountDownLatch(1);
        // the printer is switched on the main screen while the network printer takes the order's bytes
        PrinterService switching = new PrinterService.Stub() {
            public int openPort(int id, int type, String address, int port) throws RemoteException {
                return service.openPort(id, type, address, port);
            }

            public void closePort(int id) throws RemoteException {
                service.closePort(id);
            }

            public int queryPrinterStatus(int id, int timeoutMs) throws RemoteException {
                return service.queryPrinterStatus(id, timeoutMs);
            }

            public int sendEscCommand(int id, String command) throws RemoteException {
                // Before forwarding the bytes, posts the switch to plan 1 onto the main looper and
                // blocks up to 10 s until it has run. The plan therefore changes while this order
                // is being printed; an interrupt is rethrown as a RemoteException.
                new Handler(getMainLooper()).post(() -> {
                    AutoPrintManager.mInstance.changePrintPlane(1);
                    switched.countDown();
                });
                try {
                    switched.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RemoteException(e.toString());
                }
                return service.sendEscCommand(id, command);
            }
        };
        // Replaces the QfPrinterService binding from setUp with the wrapper; it must be registered
        // before startPush makes the app bind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, QfPrinterService.class),
                new ComponentName(app, QfPrinterService.class), switching.asBinder());
        startPush(2, printer.ip());
        push.sendOrder("m7", "外卖订单 #7", "order-data-7");

        // Despite the switch, the order still gets its receipt and leaves the not-printed list.
        assertTrue(waitFor(() -> OrderRoutes.receipts(backend).size() == 1, 15000));
        // Checked with startsWith because the feed lines and the cut follow the text.
        assertTrue(printer.text().startsWith("外卖订单 #7\n"));
        assertTrue(OrderDbManager.getInstance(app).queryNotPrintedOrder().isEmpty());
    }

    @Test
    public void switchingThePrinterCancelsItsPlannedReconnect() throws Exception {
        printer = new PrinterStandIn().start();
        // Paper out leaves m8 queued, and that queued order is what makes the lost connection plan
        // a reconnect.
        printer.paperOut = true;
        startPush(2, printer.ip());
        push.sendOrder("m8", "堂食订单 #8", "order-data-8");
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 15000));
        waitFor(() -> false, 300);
        // Connections made so far; after the switch this count must stay the same.
        int connections = printer.connections();

        // the printer service reports the connection lost: with the order still queued a reconnect is planned in 5 s
        app.sendBroadcast(new Intent(QfPrinterService.ACTION_CONNECT_STATUS).setPackage(app.getPackageName())
                .putExtra("printer.id", 1).putExtra("connect.status", QfPrinterService.STATE_LOST));
        waitFor(() -> false, 100);
        // With this off, unbinding during the switch no longer triggers onServiceDisconnected, so
        // only what changePrintPlane itself does can stop the reconnect.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        AutoPrintManager.mInstance.changePrintPlane(1);
        // Moves the main-looper clock 6 s ahead, past the planned 5 s reconnect, then lets other
        // threads run briefly; a reconnect that was not cancelled would raise the count.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> false, 500);
        assertEquals(connections, printer.connections());
    }

    @Test
    public void refusedOrderStaysUnprintedAndIsPrintedAtNextStart() throws Exception {
        // With refuse set, the Woyou service declines prints, yet the order is still acked and
        // stays in the not-printed list.
        sunmi.refuse = true;
        startPush(1, "");
        push.sendOrder("m4", "nearmcht:sunmi-printer订单 #4", "order-data-4");
        assertTrue(waitFor(() -> push.acks.size() == 1, 10000));
        waitFor(() -> false, 500);
        assertEquals(1, OrderDbManager.getInstance(app).queryNotPrintedOrder().size());
        assertEquals("", sunmi.printedText());

        // logout ends the push; the next start re-prints what was left
        new MemberService().stopOrderPushService(app);
        assertTrue(waitFor(() -> !push.isConnected(), 5000));
        sunmi.refuse = false;
        // init starts the push again; the left-over order is printed from the database and its
        // receipt posted.
        ServiceProxy.getInstance().init(app);
        assertTrue(waitFor(() -> {
            // Each poll advances the main-looper clock by 1 s, so delayed work in the restart runs
            // within the wait.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return OrderRoutes.receipts(backend).size() == 1;
        }, 15000));
        assertEquals("订单 #4\n", sunmi.printedText());
        assertTrue(OrderDbManager.getInstance(app).queryNotPrintedOrder().isEmpty());
    }

    @Test
    public void refusedBindIsRetriedThenHeartbeatRunsAndDroppedConnectionIsBoundAgain() throws Exception {
        // Binds are refused at first. Short heartbeat and reconnect intervals are saved before the
        // main screen starts, so the retries and heartbeats fit inside the waits.
        push.acceptBinds = false;
        PrinterConfigUtils.saveHeartbeatInterval(app, 150);
        PrinterConfigUtils.saveReconnectInterval(app, 1000);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> push.refusedBinds >= 1, 10000));
        // Once binds are accepted, the retry succeeds and exactly one bind is recorded.
        push.acceptBinds = true;
        assertTrue("rebound", waitFor(() -> push.binds.size() == 1, 10000));
        assertTrue("heartbeats", waitFor(() -> push.heartbeats >= 2, 10000));
        assertTrue(ServiceProxy.getInstance().isConnected());

        // After the drop, the app opens a second connection and binds again, and heartbeats resume
        // on that connection.
        push.dropConnection();
        assertTrue("reconnected and bound", waitFor(() -> push.connections == 2 && push.binds.size() == 2, 10000));
        int before = push.heartbeats;
        assertTrue("heartbeats again", waitFor(() -> push.heartbeats >= before + 2, 10000));
        // The rebind carries a non-empty sign.
        assertFalse(push.binds.get(1).get("sign").getAsString().isEmpty());
    }

    @Test
    public void networkPrinterReleasedBeforeOrAfterItsServiceAnswersLetsGoOfBindingAndReceiver() {
        // Settles pending work so the unbind count taken next is a stable baseline.
        shadowOf(getMainLooper()).idle();
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        // early is released before its service has answered; the second printer is released after
        // it connects, then released a second time.
        Printer early = PrinterManager.getInstance().createPrinter(app, PrinterCategory.PRINTER_TYPE_ETHERNET);
        PrinterManager.getInstance().releasePrinter(early);
        Printer printer = PrinterManager.getInstance().createPrinter(app, PrinterCategory.PRINTER_TYPE_ETHERNET);
        shadowOf(getMainLooper()).idle();
        assertTrue(printer.isConnected());
        PrinterManager.getInstance().releasePrinter(printer);
        PrinterManager.getInstance().releasePrinter(printer);

        assertFalse(printer.isConnected());
        // Exactly two unbinds follow, one per printer; the repeated release adds none, and no
        // connect-status receiver is left registered.
        assertEquals(unbound + 2, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction("action.connect.status")));
    }

    @Test
    public void bluetoothPrinterThatNeverAnswersTimesOut() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrinterService service = (PrinterService) qf.onBind(null);
        // openPort returns 0 for printer id 7; the connected state arrives later as a broadcast.
        assertEquals(0, service.openPort(7, 4, "00:11:22:33:44:55", 0));
        assertTrue(waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> i.getIntExtra("connect.status", 0) == QfPrinterService.STATE_CONNECTED), 5000));
        // The status query runs on its own thread with a 200 ms timeout and must return 16 within
        // 5 s, so a printer that never answers can't hang the test.
        assertEquals(16, (int) Executors.newSingleThreadExecutor().submit(() -> service.queryPrinterStatus(7, 200))
                .get(5, TimeUnit.SECONDS));
    }
}
