package com.cyrabex.nearmcht.member.busi.order.push;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrabex.essential.constants.Constant;
import com.cyrabex.nearmcht.member.busi.order.OrderTestEnv;
import com.cyrabex.nearmcht.member.busi.order.push.db.OrderDbManager;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.ServiceProxy;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.print.AutoPrintManager;
import com.cyrabex.nearmcht.member.service.MemberService;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import woyou.aidlservice.jiuiv5.WoyouServiceStandIn;

import static android.os.Looper.getMainLooper;
import static com.cyrabex.nearmcht.member.busi.order.OrderTestEnv.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pushed order from the push server stand-in through ServiceProxy: acknowledged, stored once, printed by
 * the saved plan and its receipt posted; plus printer failures, heartbeat and rebinding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderPushTest {
    private static final Charset GBK = Charset.forName("GBK");

    private Application app;
    private StandInBackend backend;
    private PushServerStandIn push;
    private PrinterStandIn printer;
    private final WoyouServiceStandIn sunmi = new WoyouServiceStandIn();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetSingletons();
        backend = OrderTestEnv.startBackendAndLogin(app);
        assertFalse("push app type and key from the manifest", Constant.app_type.isEmpty() || Constant.secret_key.isEmpty());
        push = new PushServerStandIn(Constant.app_type, Constant.secret_key).start();
        PrinterConfigUtils.savePushUrl(app, push.url());
        PrinterConfigUtils.saveBindDeviceId(app, "sunmi-device-1");
        PrinterConfigUtils.saveHeartbeatInterval(app, 150);
        PrinterConfigUtils.saveReconnectInterval(app, 200);

        Intent sunmiIntent = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(sunmiIntent,
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), sunmi);
        QfPrinterService qf = Robolectric.setupService(QfPrinterService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, QfPrinterService.class),
                new ComponentName(app, QfPrinterService.class), qf.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        new MemberService().stopOrderPushService(app);
        push.stop();
        backend.stop();
        if (printer != null) {
            printer.stop();
        }
        resetSingletons();
    }

    private static void resetSingletons() throws Exception {
        Field proxy = ServiceProxy.class.getDeclaredField("serviceProxy");
        proxy.setAccessible(true);
        proxy.set(null, null);
        AutoPrintManager.mInstance = null;
    }

    private void startPush(int plan) throws Exception {
        PrinterConfigUtils.savePrinterPlan(app, plan);
        ServiceProxy.getInstance().init(app);
        assertTrue("bound", waitFor(() -> push.binds.size() == 1, 10000));
    }

    private int storedRows(String msgId) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("order_push.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM order_push WHERE msg_id = ?", new String[]{msgId})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void orderPushedTwiceIsAckedStoredOncePrintedOnSunmiAndReceipted() throws Exception {
        startPush(1);
        String text = "nearmcht:sunmi-printer订单 #1 宫保鸡丁 x1";
        push.sendOrder("m1", text, "order-data-1");
        push.sendOrder("m1", text, "order-data-1");

        assertTrue(waitFor(() -> push.acks.size() == 2 && OrderRoutes.receipts(backend).size() == 1, 10000));
        waitFor(() -> false, 300);
        assertEquals(Arrays.asList("m1", "m1"), push.acks);
        assertEquals("订单 #1 宫保鸡丁 x1\n", sunmi.printedText());
        assertEquals(Arrays.asList("order-data-1"), OrderRoutes.receipts(backend));
        assertEquals(1, storedRows("m1"));
        OrderDbManager db = OrderDbManager.getInstance(app);
        assertTrue(db.queryNotPrintedOrder().isEmpty());
        assertTrue(db.queryNotReceiptOrder().isEmpty());
    }

    @Test
    public void orderSentAsBareTextIsPrintedWithoutReceipt() throws Exception {
        startPush(1);
        String base64 = java.util.Base64.getEncoder().encodeToString("订单 #5".getBytes(GBK));
        push.send("{\"pkg_type\":\"06\",\"msg_id\":\"m5\",\"msg\":\"" + base64 + "\"}");

        assertTrue(waitFor(() -> sunmi.printedText().equals("订单 #5\n"), 10000));
        assertTrue(waitFor(() -> OrderDbManager.getInstance(app).queryNotPrintedOrder().isEmpty(), 5000));
        assertEquals(Arrays.asList("m5"), push.acks);
        assertTrue(OrderRoutes.receipts(backend).isEmpty());
    }

    @Test
    public void plan2PrintsPlainOrderOnNetworkPrinterAsEscPos() throws Exception {
        printer = new PrinterStandIn().start();
        PrinterConfigUtils.saveBindPrinterIp(app, printer.ip());
        startPush(2);
        String text = "外卖订单 #2 牛肉面 x2";
        push.sendOrder("m2", text, "order-data-2");

        assertTrue(waitFor(() -> OrderRoutes.receipts(backend).size() == 1, 15000));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write((text + "\n").getBytes(GBK));
        expected.write("\n\n\n".getBytes(GBK));
        expected.write(new byte[]{0x1D, 0x56, 0x01});
        assertArrayEquals(expected.toByteArray(), printer.bytes());
        assertEquals("", sunmi.printedText());
        assertEquals(Arrays.asList("order-data-2"), OrderRoutes.receipts(backend));
    }

    @Test
    public void networkPrinterOutOfPaperLeavesOrderUnprintedAndReportsPaperOut() throws Exception {
        printer = new PrinterStandIn().start();
        printer.paperOut = true;
        PrinterConfigUtils.saveBindPrinterIp(app, printer.ip());
        List<Intent> errors = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                errors.add(intent);
            }
        }, new IntentFilter("in.haojin.nearbymerchant.ACTION_PRINTER_ERROR"));
        startPush(2);
        push.sendOrder("m3", "堂食订单 #3", "order-data-3");

        assertTrue(waitFor(() -> !errors.isEmpty(), 15000));
        assertEquals("printer_paper_out", errors.get(0).getStringExtra("printer_connection_error_category"));
        assertEquals(0, printer.bytes().length);
        assertEquals(1, OrderDbManager.getInstance(app).queryNotPrintedOrder().size());
        assertTrue(OrderRoutes.receipts(backend).isEmpty());
    }

    @Test
    public void refusedOrderStaysUnprintedAndIsPrintedAtNextStart() throws Exception {
        sunmi.refuse = true;
        startPush(1);
        push.sendOrder("m4", "nearmcht:sunmi-printer订单 #4", "order-data-4");
        assertTrue(waitFor(() -> push.acks.size() == 1, 10000));
        waitFor(() -> false, 500);
        assertEquals(1, OrderDbManager.getInstance(app).queryNotPrintedOrder().size());
        assertEquals("", sunmi.printedText());

        // logout ends the push; the next start re-prints what was left
        new MemberService().stopOrderPushService(app);
        assertTrue(waitFor(() -> !push.isConnected(), 5000));
        sunmi.refuse = false;
        ServiceProxy.getInstance().init(app);
        assertTrue(waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return OrderRoutes.receipts(backend).size() == 1;
        }, 15000));
        assertEquals("订单 #4\n", sunmi.printedText());
        assertTrue(OrderDbManager.getInstance(app).queryNotPrintedOrder().isEmpty());
    }

    @Test
    public void refusedBindIsRetriedThenHeartbeatRunsAndDroppedConnectionIsBoundAgain() throws Exception {
        push.acceptBinds = false;
        PrinterConfigUtils.savePrinterPlan(app, 0);
        ServiceProxy.getInstance().init(app);
        assertTrue(waitFor(() -> push.refusedBinds == 1, 10000));
        push.acceptBinds = true;
        assertTrue("rebound", waitFor(() -> push.binds.size() == 1, 10000));
        assertTrue("heartbeats", waitFor(() -> push.heartbeats >= 2, 10000));
        assertTrue(ServiceProxy.getInstance().isConnected());

        push.dropConnection();
        assertTrue("reconnected and bound", waitFor(() -> push.connections == 2 && push.binds.size() == 2, 10000));
        int before = push.heartbeats;
        assertTrue("heartbeats again", waitFor(() -> push.heartbeats >= before + 2, 10000));
        assertFalse(push.binds.get(1).get("sign").getAsString().isEmpty());
    }
}
