/*
 * Binds to the external printer service with an explicit intent and hands out SumiConnection
 * objects that wrap the bound service. connect saves the callback, then either reuses a live
 * binding or starts a new bind. The inner ServiceConnection sets woyouService and isBundService,
 * and the connected path builds a SumiConnection for the saved callback. disConnect unbinds and
 * resets the bound flag. isConnected needs both a service and the flag.
 */
package com.cyrabex.printer.sumi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterManager;
import com.cyrabex.printer.base.aio.BaseAioPrinter;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class SumiPrinter extends BaseAioPrinter {

    private static final String ACTION_NAME= "woyou.aidlservice.jiuiv5.IWoyouService";
    private static final String PACKAGE_NAME= "woyou.aidlservice.jiuiv5";

    private SummiPrinterServiceConnection mServiceConnection;

    private Printer.ConnectCallBack mConCallBack;

    // 商米打印服务接口
    private IWoyouService woyouService;

    // 是否已经绑定sumi服务
    private boolean isBundService = false;

    private Context mContext;


    public SumiPrinter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void connect(Printer.ConnectCallBack callBack) {
        // Each call replaces the earlier callback, so a later onServiceConnected reports only to
        // the latest caller.
        mConCallBack = callBack;
        if (isConnected()) {
            // When a binding is already live, success is reported at once, on the caller's thread,
            // with a new SumiConnection.
            onPrinterConnected();
        } else {
            connectSumiPrinterService(mContext);
        }
    }


    /** 连接 商米 打印机设备 **/
    private void connectSumiPrinterService(Context context) {
        try {
            Intent intent = new Intent(ACTION_NAME);
            intent.setPackage(PACKAGE_NAME);

            // One ServiceConnection instance is kept until closeSumiPrinterService sets it back to
            // null, so a repeat bind reuses the same instance.
            if (mServiceConnection == null)
                mServiceConnection = new SummiPrinterServiceConnection();
            // A bind the system refuses (false) reaches onPrinterConnectFail, as does a thrown
            // exception.
            if (!context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE))
                onPrinterConnectFail();
        } catch (Exception e) {
            e.printStackTrace();
            onPrinterConnectFail();
        }
    }


    /** 关闭商米服务 **/
    private void closeSumiPrinterService(Context context) {
        if (mServiceConnection != null) {
            // woyouService is kept, but isConnected turns false because the bound flag is reset.
            // The connection is dropped with its binding; the next connect binds a new one.
            context.unbindService(mServiceConnection);
            mServiceConnection = null;
            isBundService = false;
        }
    }

    @Override
    public void disConnect() {
        // A binding still pending, or left after the service dropped, is released too.
        if (mServiceConnection != null)// 已经绑定了，关闭服务
            closeSumiPrinterService(mContext);
    }

    @Override
    public boolean isConnected() {
        // Both checks are needed: after unbinding, woyouService is still set but the flag is
        // false.
        return woyouService != null && isBundService;
    }


    // 商米 printer service 连接 回调
    class SummiPrinterServiceConnection implements ServiceConnection {


        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is wrapped as the service interface before the flag is set and the
            // callback fires, so the SumiConnection built in onPrinterConnected gets a usable
            // service.
            woyouService = IWoyouService.Stub.asInterface(service);
            isBundService = true;
            onPrinterConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the service makes isConnected false, so a later connect binds again.
            // mServiceConnection is kept, and the system can call onServiceConnected again on this
            // same object.
            woyouService = null;
            isBundService = false;
            // Losing the service is only logged, and the saved connect callback is not told.
            onPrinterDisconnected();
        }
    }


    private void onPrinterDisconnected() {
        PrinterManager.getInstance().getLogger().d("summi printer service disconnect!");
    }


    private void onPrinterConnected() {
        if (mConCallBack != null)
            mConCallBack.onConnectSuc(new SumiConnection(mContext, woyouService));
    }

    private void onPrinterConnectFail() {
        if (mConCallBack != null)
            mConCallBack.onConnectFail();
    }


}
