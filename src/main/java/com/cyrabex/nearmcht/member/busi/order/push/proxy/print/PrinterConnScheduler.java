/*
 * Runs connect rounds against one ExternalPrinter. A round makes up to count attempts and waits
 * delayTime plus increaseUnitTime times the number of failed attempts before each one. It reports
 * the first success, or one failure after the last attempt. Delayed attempts and disconnects are
 * posted to a Handler, and starting a new round cancels the pending delayed attempt and the last
 * scheduled disconnect. A round requested while an attempt is in flight is refused silently.
 */
package com.cyrabex.nearmcht.member.busi.order.push.proxy.print;

import android.os.Handler;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterConnection;
import com.cyrabex.printer.base.external.ExternalPrinter;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印机连接策略
 */
public class PrinterConnScheduler {

    private ExternalPrinter mPrinter;

    // 重复连接的次数
    private int mRepeatCount;
    //  临时的重复次数，用于实际使用中
    private int mTempCurRepeatCount;
    // 延时时间，默认为0，递增0，表示没有延时，适应重连机制中的缓慢递增
    private int mDelayTime, mIncreaseUnitTime;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that built the
     * scheduler.
     */
    private Handler mHandler;

    private Printer.ConnectCallBack mConnCallBack;

    // 是否正在进行连接重试，防止太过频繁的进行连接
    private boolean isReConnecting = false;

    private DisconnectRunnable mDisconnectRunnable;

    // 等待中的延时连接任务，重置时移除
    private Runnable mDelayConnRunnable;

    private PrinterConnScheduler(ExternalPrinter printer) {
        mPrinter = printer;
        mHandler = new Handler();
    }

    public static PrinterConnScheduler createInstance(ExternalPrinter printer) {
        return new PrinterConnScheduler(printer);
    }

    /**
     * 外部接口 - 重复连接的次数(尝试连接limitCount次,连接成功则回调成功,全部失败则回调失败)
     * @param callback 连接成功的回调
     * @param limitCount 尝试连接的次数
     */
    public void repeatConnWithLimitCount(Printer.ConnectCallBack callback, int limitCount) {
        // With delay 0 and increase 0, the first attempt starts synchronously inside this call.
        repeatConnDelayWithLimitCount(callback, 0, limitCount);
    }

    /**
     * 外部接口 - 重复连接的次数及重复连接的延时
     * @param callback 连接成功的回调
     * @param delayTime 延时多少ms后再尝试连接
     * @param limitCount 尝试连接的次数
     */
    public void repeatConnDelayWithLimitCount(Printer.ConnectCallBack callback, int delayTime, int limitCount) {
        repeatConnWithIncreaseDelay(callback, delayTime, 0, limitCount);
    }

    /**
     * 外部接口 - 重复连接的次数/重复连接的初始延时/每次重复连接递增的延时
     * @param callback 连接回调
     * @param delayTime 重复连接的初始延时
     * @param increaseUnitTime 每次重复连接递增的延时
     * @param count 重复连接的次数
     */
    public synchronized void repeatConnWithIncreaseDelay(Printer.ConnectCallBack callback,
                                                         int delayTime, int increaseUnitTime,
                                                         int count) {
        if (isReConnecting()) {
            NearLogger.e("the printer is reconnecting, just return!");
            return;
        }

        // Reset comes before assignment because resetStatus also nulls the callback and zeroes the
        // limits.
        resetStatus();
        mConnCallBack = callback;
        mDelayTime = delayTime;
        mIncreaseUnitTime = increaseUnitTime;
        mRepeatCount = count;
        startRepeatConn(mRepeatCount);
    }

    /**
     * 外部接口 - 延时断开打印连接
     * @param connection 需要断开的打印机连接
     * @param delayTime 延时多少ms后断开连接
     */
    public synchronized void disConnectPrinterDelay(PrinterConnection connection, int delayTime) {
        // The field keeps only the latest task, so resetStatus can cancel only that one.
        mDisconnectRunnable = new DisconnectRunnable(connection);
        mHandler.postDelayed(mDisconnectRunnable, delayTime);
    }

    private void resetStatus() {
        mTempCurRepeatCount = 0;
        mConnCallBack = null;
        mRepeatCount = 0;
        mDelayTime = 0;
        mIncreaseUnitTime = 0;

        // Cancels the pending disconnect so that a connection scheduled for release does not close
        // under a new connect round, and the pending delayed attempt of the previous round.
        if (mHandler != null && mDisconnectRunnable != null) {
            mHandler.removeCallbacks(mDisconnectRunnable);
        }
        if (mHandler != null && mDelayConnRunnable != null) {
            mHandler.removeCallbacks(mDelayConnRunnable);
        }
    }

    private void startRepeatConn(final int count) {
        if (!isOverRepeatCount(mTempCurRepeatCount, count)) {
            NearLogger.d("start repeat printer connectWs, the repeat count is %d, " +
                            "delay time is %d, increase time is %s",
                    mRepeatCount, mDelayTime, mIncreaseUnitTime);
            // Example: delay 5000, increase 10000 and two failures so far give a wait of 5000 +
            // 20000 = 25000 ms before the third attempt.
            delayConn(mDelayTime, mIncreaseUnitTime * mTempCurRepeatCount);
        } else {
            // Reached after the last failure, or at once when count is 0; the round then ends with
            // a single onConnectFail.
            if (mConnCallBack != null) {
                mConnCallBack.onConnectFail();
            }
        }
    }

    private void delayConn(int delay, int increase) {
        // A total wait of zero connects directly on the current thread, without posting to the
        // Handler.
        if (delay == 0 && increase == 0) {
            reConnInternal(mConnCallBack, mPrinter);
        } else {
            mDelayConnRunnable = new Runnable() {
                @Override
                public void run() {
                    reConnInternal(mConnCallBack, mPrinter);
                }
            };

            // Stored so that resetStatus can remove it if a new round or stopReconnect comes
            // first.
            mHandler.postDelayed(mDelayConnRunnable, delay + increase);
        }
    }

    private void reConnInternal(final Printer.ConnectCallBack connectCallBack,
                                final ExternalPrinter printer) {
        isReConnecting = true;
        NearLogger.d("start reconnect printer, the current reconnect count is %d", mTempCurRepeatCount);
        addStatisticWithParams("gp_printer_connect");

        printer.connect(new Printer.ConnectCallBack() {
            @Override
            public void onConnectSuc(PrinterConnection printerConnection) {
                addStatisticWithParams("gp_printer_connect_suc");

                if (connectCallBack != null) {
                    connectCallBack.onConnectSuc(printerConnection);
                }

                // Cleared only after the success callback returns, so a round requested from
                // inside that callback on the same thread is refused.
                isReConnecting = false;
            }

            @Override
            public void onConnectFail() {
                addStatisticWithParams("gp_printer_connect_fail");
                // The counter is incremented before the next attempt is scheduled, so the delay
                // and the limit check both use the new value. The flag is cleared first, so an
                // attempt started at once keeps it set while it runs.
                isReConnecting = false;
                mTempCurRepeatCount++;
                startRepeatConn(mRepeatCount);
            }
        });
    }

    private boolean isOverRepeatCount(int curRepeatCount, int repeatCount) {
        // Example: with count 5, attempts run after 0 to 4 failures; after the fifth failure 5 >=
        // 5 ends the round.
        return curRepeatCount >= repeatCount;
    }

    public boolean isReConnecting() {
        return isReConnecting;
    }

    /**
     * Cancels pending work, but an attempt already in flight still finishes. Its success still
     * reaches the captured callback, while its failure ends quietly because the limit is now 0 and
     * mConnCallBack is null.
     */
    public void stopReconnect() {
        resetStatus();
    }

    /**
     * 添加包含重复连接次数的统计事件
     */
    private void addStatisticWithParams(String eventId) {
        Map<String, String> params = new HashMap<>();
        params.put("print_plan", String.valueOf(AutoPrintManager.getPrintPlan()));
        // Records the failure count at the moment of the event, so a success event shows how many
        // attempts failed before it.
        params.put("gp_printer_reconnect_count", String.valueOf(mTempCurRepeatCount));

        NearStatistic.onSdkEvent(GlobalApplicationLike.getInstance().getApplication(), eventId, params);
    }

    /**
     * 断开打印机连接的任务
     */
    class DisconnectRunnable implements Runnable {
        private PrinterConnection printerConnection;

        public DisconnectRunnable(PrinterConnection printerConnection) {
            this.printerConnection = printerConnection;
        }

        @Override
        public void run() {
           // A null connection is skipped.
           if (printerConnection != null) {
               printerConnection.disConnect();
           }
        }
    }
}
