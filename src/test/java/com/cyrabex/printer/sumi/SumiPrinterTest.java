/*
 * Checks the all-in-one printer that PrinterManager builds against a WoyouServiceStandIn bound
 * through Robolectric's shadow application. The first test connects, queues text, column, barcode
 * and style commands, and then runs startPrint twice: once while the service refuses and once
 * while it accepts. It then checks the callback results and the exact calls the service recorded.
 * The second test makes the service action unbindable and expects only onConnectFail.
 */
package com.cyrabex.printer.sumi;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterCategory;
import com.cyrabex.printer.base.PrinterConnection;
import com.cyrabex.printer.base.PrinterManager;
import com.cyrabex.printer.base.aio.AioPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import woyou.aidlservice.jiuiv5.WoyouServiceStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The all-in-one printer from PrinterManager on the Sunmi service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SumiPrinterTest {

    @Test
    public void queuedCommandsAreReplayedInOrderAndKeptAfterAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        WoyouServiceStandIn sunmi = new WoyouServiceStandIn();
        // The Intent's action and package must match what connect binds, or bindService resolves
        // to no service and the success callback never fires.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5"),
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.PrinterService"), sunmi);
        Printer printer = PrinterManager.getInstance().createPrinter(app, PrinterCategory.PRINTER_TYPE_AIO);
        assertTrue(printer instanceof AioPrinter);
        List<PrinterConnection> connections = new ArrayList<>();
        printer.connect(new Printer.ConnectCallBack() {
            @Override
            public void onConnectSuc(PrinterConnection connection) {
                connections.add(connection);
            }

            @Override
            public void onConnectFail() {
            }
        });
        // Robolectric delivers the service connection through the main looper, so the connect
        // callback runs only when it is idled; without this, connections stays empty.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, connections.size());
        PrinterConnection connection = connections.get(0);
        List<String> results = new ArrayList<>();
        Printer.PrintCallBack callBack = new Printer.PrintCallBack() {
            @Override
            public void onPrintSuc() {
                results.add("ok");
            }

            @Override
            public void onPrintFail(String msg) {
                results.add("fail");
            }
        };

        // These calls only queue commands; the recorded call list shows that nothing reaches the
        // service until startPrint runs.
        connection.setFontSize(2);
        connection.setAlignment(PrinterConnection.Alignment.ALIMENT_CENTER);
        connection.printString("Corner Store");
        connection.printColumnsText(new String[]{"Cola", "3.00"}, new int[]{2, 1}, new int[]{0, 2});
        connection.printBarCode("20180001234", 2);
        // The refused run must report onPrintFail, and the accepted one must report onPrintSuc,
        // giving the ["fail", "ok"] order asserted below.
        sunmi.refuse = true;
        connection.startPrint(callBack);
        sunmi.refuse = false;
        connection.startPrint(callBack);

        assertEquals(Arrays.asList("fail", "ok"), results);
        // Each command appears once even though startPrint ran twice, so the refused run records
        // nothing and its queue survives for the second run. Font size 2 is expected as 40.0,
        // centre alignment as 1, and printString with a trailing newline.
        assertEquals(Arrays.asList("setFontSize:40.0", "setAlignment:1", "printText:Corner Store\n",
                "printColumnsText:Cola|3.00", "printBarCode:20180001234"), sunmi.calls);

        PrinterManager.getInstance().releasePrinter(printer);
        // Releasing through PrinterManager is expected to leave the printer disconnected.
        assertFalse(printer.isConnected());
    }

    @Test
    public void connectWhereThePrintServiceCannotBeBoundFails() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes bindService fail for this action, so connect can only end in onConnectFail once
        // the looper runs.
        shadowOf(app).declareActionUnbindable("woyou.aidlservice.jiuiv5.IWoyouService");
        Printer printer = PrinterManager.getInstance().createPrinter(app, PrinterCategory.PRINTER_TYPE_AIO);
        List<String> results = new ArrayList<>();
        printer.connect(new Printer.ConnectCallBack() {
            @Override
            public void onConnectSuc(PrinterConnection connection) {
                results.add("ok");
            }

            @Override
            public void onConnectFail() {
                results.add("fail");
            }
        });
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("fail"), results);
    }
}
