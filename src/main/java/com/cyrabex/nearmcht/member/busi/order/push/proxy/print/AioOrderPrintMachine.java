/*
 * Queues pushed orders for an all-in-one printer and prints them one at a time over a single
 * connection. printOrder filters each batch, appends it to the queue, and asks the printer to
 * connect only when no print run is active (isPrinting). A successful connect hands the connection
 * to startPrint through an Rx pipeline. Each successful print removes the head, reports it to
 * mPrintCallback, and then either prints the next entry or, under the instance lock, clears
 * isPrinting and disconnects. A failed connect or print clears isPrinting and reports the error,
 * leaving the queue as it was.
 */
package com.cyrabex.nearmcht.member.busi.order.push.proxy.print;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.reactive.ReactiveExecutor;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.SecurityUtil;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.member.busi.order.database.table.OrderPushDbEntity;
import com.cyrabex.nearmcht.member.busi.order.push.PrinterConfigUtils;
import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterConnection;
import com.cyrabex.printer.base.aio.AioPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import rx.Observable;
import rx.Subscriber;

public class AioOrderPrintMachine extends OrderPrintMachine
{
    private Context mContext;

    /**
     * 一体机打印队列
     */
    private LinkedBlockingQueue<OrderPushDbEntity> mAioPrinterOrderQueue;
    private AioPrinter mPrinter;
    /**
     * Set when a connect is requested and cleared when the queue drains or a connect or print
     * fails; it is read in printOrder and written from the printer callbacks.
     */
    private volatile boolean isPrinting;

    public AioOrderPrintMachine(Context context, AioPrinter printer)
    {
        this.mContext = context;
        mAioPrinterOrderQueue = new LinkedBlockingQueue<>();
        mPrinter = printer;
    }

    /**
     * Synchronized with the empty-queue check in onPrintSuc, so an order queued while the last one
     * finishes is either printed on that connection or connects again here.
     */
    @Override
    public synchronized void printOrder(List<OrderPushDbEntity> orderList) {
        if (orderList == null) {
            NearLogger.e("printOrder: order list is null, just return.");
            return;
        }
        // The filter decodes each order when the configured plan is not 1; with plan 1 the batch
        // passes through whole.
        List<OrderPushDbEntity> sunmiOrders = filterSunmiOrder(orderList);
        if(null == sunmiOrders || sunmiOrders.size() == 0) {
            NearLogger.d("printOrder: no aio order to print, just return.");
            return;
        }

        // Orders are appended after any still waiting, so a batch that arrives during a run is
        // printed after the current queue.
        mAioPrinterOrderQueue.addAll(sunmiOrders);

        //连接、打印
        if (mAioPrinterOrderQueue.size() <= 0) {
            return;
        }

        NearLogger.i("prepare print aio order, isPrinting = %s", isPrinting);
        // While a run is active no second connect is made; the running loop in startPrint reaches
        // the new entries because it rechecks the queue after each print.
        if (!isPrinting) {
            isPrinting = true;
            addStatisticWithParams("sm_printer_connect");
            NearLogger.i("sm_printer_connect");
            mPrinter.connect(new Printer.ConnectCallBack()
            {
                @Override
                public void onConnectSuc(PrinterConnection connection)
                {
                    //连接打印机成功，开始打印
                    addStatisticWithParams("sm_printer_connect_suc");
                    NearLogger.i("sm_printer_connect_suc");

                    printInternal(connection);
                }

                @Override
                public void onConnectFail()
                {
                    // The queue is not touched, so its orders stay waiting until a later
                    // printOrder call triggers a new connect.
                    isPrinting = false;

                    addStatisticWithParams("sm_printer_connect_fail");
                    NearLogger.e("sm_printer_connect_fail");

                    if (mPrintCallback != null) {
                        mPrintCallback.onConnectFailed("cannot connect to the aio printer, please check!");
                    }
                }
            });
        }
    }

    @Override
    void destroy() {
        if (mAioPrinterOrderQueue != null) {
            mAioPrinterOrderQueue.clear();
            mAioPrinterOrderQueue = null;
        }

        if (mPrinter != null) {
            mPrinter.disConnect();
            mPrinter = null;
        }
    }

    /**
     * onFinally fires once startPrint returns, which is right after the first order is handed to
     * the printer; the remaining orders continue from the print callbacks.
     */
    private void printInternal(final PrinterConnection connection) {
        Observable
                .create((Subscriber<? super Object> subscriber) -> {
                    startPrint(connection);
                    subscriber.onCompleted();
                })
                .compose(ReactiveExecutor.asycTransformer())
                .subscribe(new DefaultSubscriber<Object>(mContext){
                    @Override
                    protected void onFinally() {
                        super.onFinally();
                        NearLogger.i("Aio order queue print completely.");
                    }
                });
    }

    private void startPrint(final PrinterConnection printerConnection)
    {
        NearLogger.d("current thread name is %s when printing aio order!", Thread
                .currentThread().getName());

        // Set again because this method also runs recursively from onPrintSuc for each further
        // order.
        isPrinting = true;

        // Held here because destroy may null the field while this order prints; destroy empties
        // the queue first, so the callback below then finds nothing more to print.
        final LinkedBlockingQueue<OrderPushDbEntity> orderQueue = mAioPrinterOrderQueue;

        // peek rather than poll keeps the order at the head until the printer confirms it, so an
        // order whose print fails is the first one printed on the next run.
        final OrderPushDbEntity orderPushDbEntity = orderQueue.peek();

        if(null == orderPushDbEntity) {
            NearLogger.e("mAioPrinterOrderQueue is empty, just return.");
            isPrinting = false;
            return;
        }

        String orderData = orderPushDbEntity.getOrder();
        String orderString = SecurityUtil.decryptBase64(orderData, "GBK");

        NearLogger.i("aio printer print order is %s", orderString);

        // The marker that the filter matched on is removed so it does not appear on the paper.
        String printText = orderString.replace("nearmcht:sunmi-printer", "");
        // Clears any commands left from the previous order on this connection, so each print job
        // carries only one order.
        printerConnection.clearPrintCommand();
        printerConnection.printString(printText);

        addStatisticWithParams("sm_printer_print");

        printerConnection.startPrint(new Printer.PrintCallBack()
        {
            @Override
            public void onPrintSuc()
            {
                NearLogger.i("aio order print suc, order is %s",
                        orderPushDbEntity.getOrder_data());

                addStatisticWithParams("sm_printer_print_suc");

                if (mPrintCallback != null) {
                    mPrintCallback.onPrintSuc(orderPushDbEntity);
                }

                // Removed only after the callback has been told, so a destroy that empties the
                // queue earlier just makes this poll a no-op.
                orderQueue.poll();

                boolean hasNext;
                synchronized (AioOrderPrintMachine.this) {
                    hasNext = orderQueue.size() > 0;
                    if (!hasNext) {
                        NearLogger.i("Aio order queue is empty.");

                        //队列已空，结束打印并断开连接（destroy 后打印机已释放）
                        isPrinting = false;
                        if (mPrinter != null) {
                            mPrinter.disConnect();
                        }
                    }
                }
                // The next order is started outside the lock, so printOrder callers are not
                // blocked while it is sent.
                if (hasNext) {
                    //队列中还有消息，继续打印
                    startPrint(printerConnection);
                }
            }

            @Override
            public void onPrintFail(String err)
            {
                NearLogger.i("aio order print fail, error is %s", err);

                addStatisticWithParams("sm_printer_print_fail");

                // Cleared so that the next printOrder call connects again and retries from the
                // order still at the head.
                isPrinting = false;

                if (mPrintCallback != null) {
                    mPrintCallback.onPrintFailed(err);
                }

                mPrinter.disConnect();
            }
        });
    }

    /**
     * 过滤出一体机订单
     */
    private List<OrderPushDbEntity> filterSunmiOrder(List<OrderPushDbEntity> orderList) {
        // 1: 仅一体机打印方案，无需过滤
        if (PrinterConfigUtils.getPrinterPlan(mContext) != 1) {
            //解密，过滤出一体机订单
            List<OrderPushDbEntity> sunmiOrderList = new ArrayList<>(0);
            // For example, with plan 2 and a batch of three where only one decodes to text
            // containing the marker, one order is returned and the other two are left to the other
            // machine.
            for (OrderPushDbEntity orderPushDbEntity : orderList
                    ) {
                String orderData = orderPushDbEntity.getOrder();

                String orderString = SecurityUtil.decryptBase64(orderData, "GBK");
                if(!TextUtils.isEmpty(orderString) && orderString.contains("nearmcht:sunmi-printer")) {
                    NearLogger.d("一体机添加订单内容：%s", orderString);
                    sunmiOrderList.add(orderPushDbEntity);
                }
            }

            return sunmiOrderList;
        }

        // Plan 1 returns the caller's list itself, undecoded, so every order goes to this printer.
        return orderList;
    }

    private void addStatisticWithParams(String eventName) {
        Map<String, String> params = new HashMap<>();
        // The plan comes from AutoPrintManager's static field, which is the value last passed to
        // getInstance or changePrintPlane.
        params.put("print_plan", String.valueOf(AutoPrintManager.getPrintPlan()));

        NearStatistic.onSdkEvent(GlobalApplicationLike.getInstance().getApplication(),
                eventName, params);
    }

}
