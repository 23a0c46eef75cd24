/*
 * Queues pushed orders for an external printer and prints them one at a time over a connection
 * obtained through PrinterConnScheduler. printOrder filters and appends orders, and it starts a
 * connect round only when no print chain is running. A successful connect leads to startPrint,
 * which runs printInternal through a reactive pipeline. The printer status is checked before each
 * order, the head of the queue is printed, and on success it is removed and the next one follows
 * after ORDER_PRINT_INTERVAL. When the pipeline ends, the connection is scheduled for release. A
 * broadcast receiver reconnects after a lost connection, and destroy unregisters it and releases
 * everything.
 */
package com.cyrabex.nearmcht.member.busi.order.push.proxy.print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cyrabex.base.lib.reactive.ReactiveExecutor;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.SecurityUtil;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.member.busi.order.database.table.OrderPushDbEntity;
import com.cyrabex.printer.base.BaseConnection;
import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterConnection;
import com.cyrabex.printer.base.PrinterStatusCode;
import com.cyrabex.printer.base.external.EthernetInterface;
import com.cyrabex.printer.base.external.ExternalPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import rx.Observable;
import rx.Subscriber;

public class ExtOrderPrintMachine extends OrderPrintMachine implements Printer.ConnectCallBack {

    /**
     * Attempts per connect round, both for the first connect in printOrder and for the reconnect
     * after a lost connection.
     */
    private final int PRINTER_REPEAT_CONNECT_COUNT = 5;
    /**
     * Initial delay in ms before each reconnect attempt after a lost connection; with no increase,
     * all five attempts wait 5000 ms each.
     */
    private final int PRINTER_REPEAT_CONNECT_DELAY = 5000;
    private final int PRINTER_REPEAT_CONNECT_INCREASE_UNIT_TIME = 10000;
    /**
     * 180000 ms, three minutes, that a non-Ethernet connection is kept open after printing; a new
     * connect round cancels this pending disconnect in PrinterConnScheduler.resetStatus.
     */
    private final int PRINTER_DISCONNECT_DELAY_TIME = 180000;

    private ExternalPrinter mPrinter;

    private BaseConnection mPrinterConn;

    private Context mContext;

    /**
     * The head is the order being printed; it is only peeked while printing and is removed only
     * after a successful print, so a failed order stays first.
     */
    private LinkedBlockingQueue<OrderPushDbEntity> mExtPrinterOrderQueue = null; //需要打印的外接打印机订单
    /**
     * Volatile because it is set and cleared inside the print pipeline and read in printOrder on
     * the caller's thread.
     */
    private volatile boolean isPrinting;

    private PrinterConnScheduler mConnScheduler;

    private LocalBroadcastManager mLbm;

    private PrinterStatusChangeReceiver mPrinterBr;

    public ExtOrderPrintMachine(Context context, ExternalPrinter printer) {
        super();

        mExtPrinterOrderQueue = new LinkedBlockingQueue<>();
        mPrinter = printer;
        mConnScheduler = PrinterConnScheduler.createInstance(mPrinter);

        mLbm = LocalBroadcastManager.getInstance(context);
        mContext = context;
        mPrinterBr = new PrinterStatusChangeReceiver();
        // The action string must match the check in PrinterStatusChangeReceiver.onReceive; destroy
        // unregisters this receiver.
        mLbm.registerReceiver(mPrinterBr, new IntentFilter("in.haojin.nearbymerchant.ACTION_PRINTER_STATUS_CHANGED"));
    }

    /**
     * 打印外接打印机订单
     * @param exOrderList 当前待打印的订单
     */
    @Override
    public void printOrder(final List<OrderPushDbEntity> exOrderList) {
        if (exOrderList == null) {
            NearLogger.e("printOrder: order list is null, just return.");
            return;
        }

        // Empty orders and orders carrying the marker prefix are dropped, so an all-filtered list
        // ends here without touching the queue.
        List<OrderPushDbEntity> filteredExPrinterOrder = filterExtPrinterOrder(exOrderList);
        if (filteredExPrinterOrder == null || filteredExPrinterOrder.size() == 0) {
            NearLogger.d("printOrder: no ext order to print, just return.");
            return;
        }

        // Orders are appended without checking for duplicates, so an order passed twice is printed
        // twice.
        mExtPrinterOrderQueue.addAll(filteredExPrinterOrder);
        if (mExtPrinterOrderQueue.size() > 0) {
            NearLogger.i("prepare print ext order, isPrinting = %s", isPrinting);
            // While printing, no new round is needed, because onPrintSuc keeps printing as long as
            // the shared queue is not empty, and that includes orders added now.
            if (!isPrinting) {
                // The scheduler ignores this call while one of its attempts is in flight, and
                // success arrives in onConnectSuc below.
                mConnScheduler.repeatConnWithLimitCount(ExtOrderPrintMachine.this, PRINTER_REPEAT_CONNECT_COUNT);
            }
        }
    }

    /**
     * 在不用外接打印机打印后，释放资源
     */
    @Override
    void destroy() {
        // Each field is nulled after release, and the print callbacks check for null, so work
        // still running after destroy stops instead of reconnecting or disconnecting again.
        if (mLbm != null) {
            mLbm.unregisterReceiver(mPrinterBr);
            mLbm = null;
        }

        if (mConnScheduler != null) {
            mConnScheduler.stopReconnect();
            mConnScheduler = null;
        }

        if (mExtPrinterOrderQueue != null) {
            mExtPrinterOrderQueue.clear();
            mExtPrinterOrderQueue = null;
        }

        if (mPrinter != null) {
            mPrinter.disConnect();
            mPrinter = null;
        }
    }

    /**
     * 真正的开始打印
     * @param printerConn 当前连接的Printer Connection
     */
    private void startPrint(final BaseConnection printerConn) {
        // Set before the asynchronous work starts, so a printOrder call arriving meanwhile only
        // enqueues.
        isPrinting = true;
        // printInternal runs inside this Observable, and ReactiveExecutor's transformer decides
        // the thread it runs on.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                printInternal(printerConn);
                subscriber.onCompleted();
            }

        }).compose(ReactiveExecutor.<Object>asycTransformer()).subscribe(new DefaultSubscriber<Object>(mContext) {

            @Override
            protected void onFinally() {
                super.onFinally();
                NearLogger.d("external printer print completed!");
                isPrinting = false;
                if (mPrinter != null && mConnScheduler != null) {
                    // Ethernet printers are released at once (delay 0), while others keep the
                    // connection for PRINTER_DISCONNECT_DELAY_TIME.
                    if (mPrinter instanceof EthernetInterface) {
                        mConnScheduler.disConnectPrinterDelay(printerConn, 0);
                    } else {
                        mConnScheduler.disConnectPrinterDelay(printerConn, PRINTER_DISCONNECT_DELAY_TIME);
                    }
                }
            }

        });
    }

    /**
     * 内部进行打印机状态检查和打印
     * @param printerConn 当前连接的Printer Connection
     */
    private void printInternal(final BaseConnection printerConn) {
        // Three outcomes: STATUS_OK prints, STATUS_RECONNECT closes every connection and tries one
        // reconnect, and any other status is reported to mPrintCallback as a tip.
        final int status = printerConn.queryPrinterStatus();
        NearLogger.i("query_printer_status_%s", status);
        if (status == PrinterStatusCode.STATUS_OK) {
            printReally(printerConn);
        } else if (status == PrinterStatusCode.STATUS_RECONNECT) {
            if (mPrinter == null || mConnScheduler == null) {
                return;
            }

            mPrinter.closeAllConnection();
            NearLogger.i("ext_printer_connect");
            //延时1s后重新连接一次
            mConnScheduler.repeatConnDelayWithLimitCount(new Printer.ConnectCallBack() {
                @Override
                public void onConnectSuc(PrinterConnection printerConnection) {
                    NearLogger.i("ext_printer_connect_suc");
                    mPrinterConn = (BaseConnection) printerConnection;
                    printReally(mPrinterConn);
                }

                @Override
                public void onConnectFail() {
                    NearLogger.i("ext_printer_connect_fail");
                    if (mPrintCallback != null) {
                        mPrintCallback.onConnectFailed(PrinterStatusCode.transferErrorCode2Tip(mContext, status));
                    }
                }
            }, 1000, 1);
        } else {
            if (mPrintCallback != null) {
                mPrintCallback.onConnectFailed(PrinterStatusCode.transferErrorCode2Tip(mContext, status));
            }
        }
    }

    /**
     * 真正的进行打印
     */
    private void printReally(final BaseConnection printerConn) {
        NearLogger.d("current thread name is %s when printing ext order!", Thread.currentThread().getName());
        // Held here because destroy may null the field while this order prints; destroy empties
        // the queue first, so the callbacks below then find nothing more to print.
        final LinkedBlockingQueue<OrderPushDbEntity> orderQueue = mExtPrinterOrderQueue;
        if (orderQueue == null || orderQueue.size() == 0) {
            return;
        }
        // peek, not poll: the order stays queued until onPrintSuc, so a failed order is tried
        // again on the next print chain.
        final OrderPushDbEntity orderPushDbEntity = orderQueue.peek();
        if (orderPushDbEntity != null) {
            final String decodeOrderContent = SecurityUtil.decryptBase64(orderPushDbEntity.getOrder(), "GBk");
            addStatisticWithParams("gp_printer_print");
            NearLogger.i("ext_printer_print");
            // The buffered commands are cleared first so that nothing from the previous order is
            // sent again with this one.
            printerConn.clearPrintCommand();
            printerConn.printString(decodeOrderContent);
            printerConn.printString("\n\n");
            printerConn.cutePaper();

            printerConn.startPrint(new Printer.PrintCallBack() {
                @Override
                public void onPrintSuc() {
                    NearLogger.i("ext print order suc, the print content is %s", decodeOrderContent);
                    addStatisticWithParams("gp_printer_print_suc");
                    // Polls the captured queue, which after destroy is the cleared one, so nothing
                    // further is printed.
                    orderQueue.poll();

                    if (mPrintCallback != null) {
                        mPrintCallback.onPrintSuc(orderPushDbEntity);
                    }

                    // 队列中还有订单时，间隔一段时间后继续打印
                    if (orderQueue.size() > 0) {
                        try {
                            Thread.sleep(ORDER_PRINT_INTERVAL);
                            printInternal(printerConn);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPrintFail(String errorMsg) {
                    // No retry here; the order stays at the head and is printed the next time a
                    // chain starts.
                    NearLogger.e("ext print order fail, order is %s", orderPushDbEntity.getOrder_data());
                    addStatisticWithParams("gp_printer_print_fail");
                    if (mPrintCallback != null) {
                        mPrintCallback.onPrintFailed(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * 过滤掉sunmi打印机打印的订单
     * @param exOrderList 待打印的扩展订单
     * @return 扩展打印机订单
     */
    private List<OrderPushDbEntity> filterExtPrinterOrder(final List<OrderPushDbEntity> exOrderList) {
        // Example: three orders, one with empty content and one whose decoded text starts with the
        // marker prefix, give a list holding only the third.
        List<OrderPushDbEntity> filteredOrderList = new ArrayList<>(0);

        for (OrderPushDbEntity exOrder : exOrderList) {
            final String encodeStr = exOrder.getOrder();
            if (!TextUtils.isEmpty(encodeStr)) {
                final String decodeStr = SecurityUtil.decryptBase64(encodeStr, "GBK");
                if (!decodeStr.startsWith("nearmcht:sunmi-printer")) {
                    NearLogger.d("外接打印机添加订单内容：%s", decodeStr);
                    filteredOrderList.add(exOrder);
                }
            }
        }

        return filteredOrderList;
    }

    /**
     * 打印机连接成功的回调
     * @param printerConnection 成功后的连接
     */
    @Override
    public void onConnectSuc(PrinterConnection printerConnection) {
        NearLogger.i("connect external printer success!");
        // Kept so that the reconnect path in printInternal can replace it and the receiver can
        // clear it on a lost connection.
        mPrinterConn = (BaseConnection) printerConnection;

        // Printing starts only while orders wait; after destroy the queue is null and nothing
        // starts.
        if (mExtPrinterOrderQueue != null && mExtPrinterOrderQueue.size() > 0) {
            startPrint(mPrinterConn);
        }
    }

    /**
     * 打印机连接失败
     */
    @Override
    public void onConnectFail() {
        NearLogger.e("connect external printer fail!");
        if (mPrintCallback != null) {
            // Sent once, after the scheduler's last attempt in a round has failed, always with the
            // STATUS_CONNECT_FAIL tip.
            mPrintCallback.onConnectFailed(PrinterStatusCode.transferErrorCode2Tip(mContext, PrinterStatusCode.STATUS_CONNECT_FAIL));
        }
    }

    /**
     * 打印过程中的状态变更
     */
    class PrinterStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared without regard to case.
            if (action != null && action.equalsIgnoreCase("in.haojin.nearbymerchant.ACTION_PRINTER_STATUS_CHANGED")) {
                // A missing extra gives -1. Only status 5 is acted on, and the code treats it as a
                // lost connection.
                int status = intent.getIntExtra("status", -1);
                NearLogger.i("PrinterStatusChangeReceiver： connect status is %s", status);
                switch (status) {
                    // 连接断开
                    case 5:
                        NearLogger.i("PrinterStatusChangeReceiver： CONNECT_LOST");
                        mPrinterConn = null;
                        if (mExtPrinterOrderQueue.size() > 0) {
                            // Reconnects only when orders wait: up to five attempts, 5000 ms
                            // apart, with increase 0; success comes back through onConnectSuc and
                            // restarts printing.
                            mConnScheduler.repeatConnWithIncreaseDelay(ExtOrderPrintMachine.this, PRINTER_REPEAT_CONNECT_DELAY, 0, PRINTER_REPEAT_CONNECT_COUNT);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 添加打印相关的统计事件
     */
    private void addStatisticWithParams(String eventId) {
        Map<String, String> params = new HashMap<>();
        // Every print event carries the current print plan from AutoPrintManager.
        params.put("print_plan", String.valueOf(AutoPrintManager.getPrintPlan()));

        NearStatistic.onSdkEvent(GlobalApplicationLike.getInstance().getApplication(), eventId, params);
    }
}
