/*
 * A singleton that builds one or two print machines for the configured plan and sends every order
 * batch to each of them. It also serves as each machine's callback. A successful print marks the
 * order printed in the database. It then sweeps the database for orders without a receipt, sends
 * each receipt to the server with retries, and stores the receipt flag. A failed connect becomes a
 * broadcast, limited to this package, that carries the message and an error category. Building the
 * instance also reloads unprinted orders and reprints them after a delay. changePrintPlane and
 * destroy release the machines.
 */
package com.cyrabex.nearmcht.member.busi.order.push.proxy.print;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cyrabex.base.lib.reactive.ReactiveExecutor;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.order.database.table.OrderPushDbEntity;
import com.cyrabex.nearmcht.member.busi.order.push.PrinterConfigUtils;
import com.cyrabex.nearmcht.member.busi.order.push.db.OrderDbManager;
import com.cyrabex.nearmcht.member.busi.order.repository.OrderRepo;
import com.cyrabex.nearmcht.member.busi.order.repository.OrderRepoImp;
import com.cyrabex.printer.base.PrinterCategory;
import com.cyrabex.printer.base.PrinterManager;
import com.cyrabex.printer.base.aio.AioPrinter;
import com.cyrabex.printer.base.external.BlueToothInterface;
import com.cyrabex.printer.base.external.EthernetInterface;
import com.cyrabex.printer.base.external.ExternalPrinter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class AutoPrintManager implements OrderPrintMachine.OrderPrintCallback
{
    /**
     * Static so that the machines can read it for statistics through getPrintPlan without holding
     * the instance.
     */
    private static int mPrinterPlan;

    private Context mContext;
    private OrderDbManager mOrderDbManager;
    private OrderRepo mPrinterDataRepo;

    /**
     * 真正执行打印任务的类，管理蓝牙、外部、一体机打印机，
     * 最大数量为2，如2、4方案分别执行一体机和外设打印任务
     */
    private List<OrderPrintMachine> mOrderPrintMachineList = new ArrayList<>(2);

    /**
     * Double-checked locking on the class; the field is volatile so that a thread skipping the
     * lock sees a fully built instance.
     */
    public volatile static AutoPrintManager mInstance;

    public static AutoPrintManager getInstance(Context context, int plan)
    {
        // The plan is recorded on every call, but once the instance exists its machines are not
        // rebuilt; only changePrintPlane does that.
        mPrinterPlan = plan;
        if (null == mInstance)
        {
            synchronized (AutoPrintManager.class)
            {
                if (null == mInstance)
                {
                    mInstance = new AutoPrintManager(context, plan);
                }
            }
        }

        return mInstance;
    }

    public static int getPrintPlan() {
        return mPrinterPlan;
    }

    private AutoPrintManager(Context context, int plan)
    {
        mContext = context;

        mOrderDbManager = OrderDbManager.getInstance(context);
        mPrinterDataRepo = new OrderRepoImp(context);

        //1.初始化打印机(基于定义的打印方案)
        createPrintMachineByPlan(context, plan);

        //2.检查数据库中是否有未打印的订单
        recoveryNotPrintOrders(context);
    }

    /**
     * 打印方案变更的时候需要重新加载各种打印机打印对象
     *
     */
    public void changePrintPlane(int plan) {
        mPrinterPlan = plan;
        NearLogger.d("changePrintPlane...");

        // Destroying the old machines empties their queues, so orders still waiting under the old
        // plan are not printed by the new machines.
        releasePrinterMachine(mOrderPrintMachineList);
        mOrderPrintMachineList.clear();
        createPrintMachineByPlan(mContext, plan);
    }

    /**
     * 检查数据库中是否有未打印的订单
     */
    private void recoveryNotPrintOrders(Context context)
    {
        Observable.unsafeCreate(new Observable.OnSubscribe<List<OrderPushDbEntity>>()
        {
            @Override
            public void call(Subscriber<? super List<OrderPushDbEntity>> subscriber)
            {
                // The query result goes downstream as one list, which may be null or empty.
                subscriber.onNext(mOrderDbManager.queryNotPrintedOrder());
                subscriber.onCompleted();
            }
        }).compose(ReactiveExecutor.asycTransformer()).subscribe(
                new DefaultSubscriber<List<OrderPushDbEntity>>(context)
                {
                    @Override
                    public void onNext(final List<OrderPushDbEntity> list)
                    {
                        super.onNext(list);

                        if (list == null || list.size() <= 0)
                        {
                            //正常，不做打印
                            return;
                        }

                        //有未打印的订单
                        NearLogger.w("there are %d orders that has not be printed"
                                + ", when push service start!", list.size());

                        /**
                         * 延迟10秒执行打印
                         */
                        new Handler().postDelayed(() -> printOrder(list), 10000);
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        super.onError(throwable);

                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    /**
     * 根据打印方案，创建打印对象
     */
    private void createPrintMachineByPlan(Context context, int plan)
    {
        PrinterManager printerManager = PrinterManager.getInstance();

        // Plan 0 and any unknown value add no machines, so printOrder then does nothing. Plans 2
        // and 4 pair an all-in-one machine with an external one, and the all-in-one machine then
        // keeps only the orders carrying its marker.
        switch (plan) {
            case 0:
                //未设置打印方案
                NearLogger.w("please set print plan first!");
                break;
            case 1:
                //创建一体机打印
                AioPrinter aioPrinter = (AioPrinter)printerManager.createPrinter(context, PrinterCategory.PRINTER_TYPE_AIO);

                AioOrderPrintMachine aioOrderPrintMachine = new AioOrderPrintMachine(context, aioPrinter);
                aioOrderPrintMachine.setOrderPrintCallback(this);
                mOrderPrintMachineList.add(aioOrderPrintMachine);
                break;
            case 2:
                //创建一体机打印和ETHENET打印
                AioPrinter aioPrinter1 = (AioPrinter)printerManager.createPrinter(context, PrinterCategory.PRINTER_TYPE_AIO);

                EthernetInterface printerInterface = (EthernetInterface) printerManager.createPrinter(context, PrinterCategory.PRINTER_TYPE_ETHERNET);
                // The Ethernet printer's IP is read from config once, here; a later change takes
                // effect only when the machines are rebuilt.
                printerInterface.setEthernetPrinterIp(PrinterConfigUtils.getBindPrinterIp(context));

                AioOrderPrintMachine aioOrderPrintMachine1 = new AioOrderPrintMachine(context, aioPrinter1);
                aioOrderPrintMachine1.setOrderPrintCallback(this);

                ExtOrderPrintMachine extOrderPrintMachine = new ExtOrderPrintMachine(context, (ExternalPrinter) printerInterface);
                extOrderPrintMachine.setOrderPrintCallback(this);

                mOrderPrintMachineList.add(aioOrderPrintMachine1);
                mOrderPrintMachineList.add(extOrderPrintMachine);
                break;
            case 3:
                //创建BT打印
                BlueToothInterface btInterface = (BlueToothInterface) printerManager.createPrinter(context, PrinterCategory.PRINTER_TYPE_BT);
                // The Bluetooth address is read once at build time, as the IP is for plan 2.
                btInterface.setBtPrinterAddress(PrinterConfigUtils.getBluetoothPrinterMac(context));

                ExtOrderPrintMachine extOrderPrintMachine1 = new ExtOrderPrintMachine(context, (ExternalPrinter) btInterface);
                extOrderPrintMachine1.setOrderPrintCallback(this);
                mOrderPrintMachineList.add(extOrderPrintMachine1);
                break;
            case 4:
                //创建一体机打印和BT打印
                AioPrinter aioPrinter2 = (AioPrinter)printerManager.createPrinter(context, PrinterCategory.PRINTER_TYPE_AIO);

                BlueToothInterface btInterface1 = (BlueToothInterface) printerManager.createPrinter(context, PrinterCategory.PRINTER_TYPE_BT);
                btInterface1.setBtPrinterAddress(PrinterConfigUtils.getBluetoothPrinterMac(context));

                AioOrderPrintMachine aioOrderPrintMachine2 = new AioOrderPrintMachine(context, aioPrinter2);
                aioOrderPrintMachine2.setOrderPrintCallback(this);

                ExtOrderPrintMachine extOrderPrintMachine2 = new ExtOrderPrintMachine(context, (ExternalPrinter) btInterface1);
                extOrderPrintMachine2.setOrderPrintCallback(this);

                mOrderPrintMachineList.add(aioOrderPrintMachine2);
                mOrderPrintMachineList.add(extOrderPrintMachine2);
                break;
            default:
                break;
        }
    }

    /**
     * 释放打印机资源
     */
    private void releasePrinterMachine(List<OrderPrintMachine> printerMachineList) {
        if(null != printerMachineList) {
            for (OrderPrintMachine machine : printerMachineList
                    ) {
                // The list itself is not cleared here; destroy() clears it and drops the instance,
                // so the next getInstance builds new machines.
                machine.destroy();
            }
        }
    }

    /**
     * Clearing mInstance makes the next getInstance build a new manager, which also reruns the
     * unprinted-order recovery.
     */
    public void destroy() {
        releasePrinterMachine(mOrderPrintMachineList);
        mOrderPrintMachineList.clear();
        mInstance = null;
    }

    public void printOrder(List<OrderPushDbEntity> orderList) {
        for (OrderPrintMachine machine : mOrderPrintMachineList
                ) {
            // Every machine receives the same list and filters it for itself.
            machine.printOrder(orderList);
        }
    }

    @Override
    public void onPrintSuc(OrderPushDbEntity orderPushDbEntity)
    {
        //修改为已打印，保存到数据库
        orderPushDbEntity.setPrinted(true);
        // Runs once for each order that a machine reports as printed; in two-machine plans each
        // machine reports its own orders.
        updateOrderToDbAndSendReceipt(orderPushDbEntity);
    }

    /**
     * The result of the database update is ignored by the flatMap, so the receipt sweep runs
     * whether or not the update reported success.
     */
    private void updateOrderToDbAndSendReceipt(OrderPushDbEntity orderPushDbEntity) {
        //更新数据库状态 ->发送回执 ->设置回执状态，保存到数据库
        updateOrderToDbAsync(orderPushDbEntity)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean updated) {
                        //修改为已打印，检查回执状态，需要回执的，发送回执给服务器，
                        // 然后将修改后的状态保存到数据库
                        return sendOrderReceipt();
                    }
                })
                .compose(ReactiveExecutor.asycTransformer())
                .subscribe(new DefaultSubscriber<>(mContext));
    }

    /**
     * 异步更新DB中订单的状态
     */
    private Observable<Boolean> updateOrderToDbAsync(OrderPushDbEntity orderPushDbEntity) {
        // Nothing runs until subscription, so the database write happens on whatever thread the
        // asynchronous transformer in the caller chooses.
        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                subscriber.onNext(mOrderDbManager.updateOrder(orderPushDbEntity));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 查询未回执的订单，将订单数据发送给服务端
     * 发送成功后修改订单状态为已回执，并且更新订单到数据库中
     */
    private Observable<Boolean> sendOrderReceipt()
    {

        return Observable.unsafeCreate((Subscriber<? super List<OrderPushDbEntity>> subscriber)->{
                    // The receipts below are sent and saved within onNext, so one sweep at a time
                    // keeps two printers' sweeps from sending the same orders twice.
                    synchronized (this) {
                        //过滤已经回执的订单
                        List<OrderPushDbEntity> notReceiptList = mOrderDbManager.queryNotReceiptOrder();
                        // When there is nothing to send the stream completes with no items, so the
                        // flatMaps below never run.
                        if (notReceiptList != null && notReceiptList.size() > 0) {
                            subscriber.onNext(notReceiptList);
                        }
                        subscriber.onCompleted();
                    }
                }).flatMap(entityList -> Observable.from(entityList))
                .filter(orderPushDbEntity -> (orderPushDbEntity != null && !TextUtils
                        .isEmpty(orderPushDbEntity.getOrder_data())))
                .flatMap(orderPushDbEntity -> mPrinterDataRepo
                        .sendOrderPrintReceipt(orderPushDbEntity.getOrder_data())
                        .retry(3).map(receiptSent -> {
                            // The receipt flag is set only after the server call emits, and the
                            // database result becomes this order's item in the stream.
                            orderPushDbEntity.setIs_receipt(true);
                            boolean updateResult = mOrderDbManager.updateOrder(orderPushDbEntity);

                            if (updateResult)
                            {
                                NearLogger
                                        .i("send receipt suc, order is %s",
                                                orderPushDbEntity.getOrder_data());
                                NearStatistic.onSdkEvent(mContext, "send_order_receipt_suc");
                            }

                            return updateResult;
                        }));
    }

    @Override
    public void onPrintFailed(String err) {
        NearLogger.e("print failed, the reason is %s", err);
    }

    @Override
    public void onConnectFailed(String err) {
        NearLogger.e("connect printer failed, the reason is %s", err);

        //发送广播，统一处理打印出错的问题
        if (null != err)
        {
            Bundle bundle = new Bundle();
            bundle.putString("printer_connection_error_msg", err);
            // Only a message ending in the printer_no_paper text is classed as paper out; every
            // other non-null message, including one ending in printer_err, is classed
            // printer_error.
            if (err.endsWith(mContext.getString(R.string.printer_err)))
            {
                //打印机异常
                bundle.putString("printer_connection_error_category", "printer_error");
            }
            else if (err.endsWith(mContext.getString(R.string.printer_no_paper)))
            {
                //缺纸
                bundle.putString("printer_connection_error_category", "printer_paper_out");
            }
            else
            {
                //其他类型错误
                bundle.putString("printer_connection_error_category", "printer_error");
            }

            Intent intent = new Intent();
            intent.setAction("in.haojin.nearbymerchant.ACTION_PRINTER_ERROR");
            intent.putExtras(bundle);
            // Setting the package limits delivery to receivers within this app.
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
    }
}
