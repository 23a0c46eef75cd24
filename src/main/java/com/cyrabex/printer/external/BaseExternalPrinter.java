/*
 * Binds to the local printer service, listens for its connection-status broadcasts and turns them
 * into connect callbacks and local status broadcasts for its port-specific subclasses. The
 * constructor binds the service and registers the receiver; when the binding completes, the proxy
 * is stored and watched for death, and a dead binder triggers a rebind. connectInternal needs that
 * proxy before it can open a port; the open normally just starts the connection, and the result
 * arrives later as a status broadcast that hands the callback a BaseExternalConnection. The
 * in-progress flag and the stored callback are shared between the connect call and the receiver.
 */
package com.cyrabex.printer.external;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterManager;
import com.cyrabex.printer.base.external.ExternalPrinter;
import com.cyrabex.qfprinter.PrinterService;
import com.cyrabex.qfprinter.command.Common;
import com.cyrabex.qfprinter.io.PortParameters;
import com.cyrabex.qfprinter.service.QfPrinterService;

//use for aidl to connect the printer
//the class includes usb/ethernet/bluetooth connection
public abstract class BaseExternalPrinter implements ExternalPrinter {
    /**
     * Null until onServiceConnected runs, and again after the service disconnects or disConnect;
     * isConnected reports only this.
     */
    private PrinterService mPrinterService = null;
    /**
     * Kept so the same ServiceConnection is used for rebinding and for unbindService.
     */
    private PrinterServiceConnection mPrinterServiceConn = null;
    private Context mContext = null;
    /**
     * Set only when the service reports it is connecting and cleared on connected or failed; while
     * set, new connect requests are ignored, and a lost connection leaves it as it is.
     */
    private volatile boolean isConnecting = false;
    /**
     * Callback of the latest connect request; the receiver uses it when a status broadcast
     * arrives, each connectInternal call replaces it, and removeConnCallBack or disConnect drops
     * it.
     */
    private Printer.ConnectCallBack mPrinterConCallback = null;
    /**
     * On service death, unlinks from the old proxy if one is still held, then binds again with the
     * saved context; after disConnect that context is null, so the rebind only logs an error.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (mPrinterService != null) {
                mPrinterService.asBinder().unlinkToDeath(deathRecipient, 0);
            }
            //重新连接打印服务
            startPrinterService(mContext);
        }
    };
    /**
     * Handles only the connection-status action; the printer id falls back to -1 and the status to
     * 0 when extras are missing, and only the connected, connecting, failed and lost states change
     * state or reach the callback, while the rest are only logged.
     */
    private BroadcastReceiver printerStatusBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //打印机状态消息
            if ("action.connect.status".equals(action)) {
                int printerId = intent.getIntExtra("printer.id", -1);
                //连接状态
                int connectStatus = intent.getIntExtra("connect.status", 0);
                PrinterManager.getInstance().getLogger().i("printer connect status is " + connectStatus);
                switch (connectStatus) {
                    case QfPrinterService.STATE_CONNECTED:  //打印机连接成功
                        PrinterManager.getInstance().getLogger().d("连接打印机成功！");
                        onPrinterConnected(printerId);
                        break;
                    case QfPrinterService.STATE_NONE:  //打印机重置
                        PrinterManager.getInstance().getLogger().d("打印机连接重置！");
                        break;
                    case QfPrinterService.STATE_CONNECTING: //打印机正在连接
                        PrinterManager.getInstance().getLogger().d("正在连接打印机");
                        onPrinterConnecting(printerId);
                        break;
                    case QfPrinterService.STATE_FAILED:     //打印机连接失败
                        PrinterManager.getInstance().getLogger().d("连接打印机失败");
                        onPrinterConnectFailed(printerId);
                        break;
                    case QfPrinterService.STATE_LOST:    //打印机断开连接
                        PrinterManager.getInstance().getLogger().d("打印机断开连接");
                        onPrinterConnectionLost(printerId);
                        break;
                    case 4:  //非佳博打印机
                        PrinterManager.getInstance().getLogger().d("非佳博打印机");
                        break;
                    case QfPrinterService.STATE_CLOSE_FAILED:  //关闭端口失败
                        PrinterManager.getInstance().getLogger().d("关闭端口失败");
                        break;
                    default:
                        PrinterManager.getInstance().getLogger().e("unknown printer status : " + connectStatus);
                        break;
                }
            }
        }
    };
    /**
     * Publishes state changes inside the app; disConnect sets it to null.
     */
    private LocalBroadcastManager mLbm;

    /**
     * Package-private, so only classes in this package construct it; binding starts before the
     * receiver is registered, and disConnect undoes both together.
     */
    BaseExternalPrinter(Context context) {
        this.mContext = context;
        mLbm = LocalBroadcastManager.getInstance(context);
        startPrinterService(context); //start printer service, register connect listener
        registerPrinterConnectBr(context);
    }

    /**
     * Binds with auto-create so the service starts if needed; the binding completes
     * asynchronously, so mPrinterService stays null until onServiceConnected fires, and connect
     * requests before that are dropped.
     */
    private void startPrinterService(Context context) {
        if (context == null) {
            PrinterManager.getInstance().getLogger().e("can't start QfPrinterService, because the context is null.");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, QfPrinterService.class);
        if (mPrinterServiceConn == null) {
            mPrinterServiceConn = new PrinterServiceConnection();
        }
        context.bindService(intent, mPrinterServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Registers through the context rather than the local broadcast manager, so it hears status
     * intents sent app-wide; disConnect unregisters it.
     */
    private void registerPrinterConnectBr(Context context) {
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction("action.connect.status");
        context.registerReceiver(printerStatusBroadcastReceiver, intFilter);
    }

    /**
     * True as soon as the service is bound, whether or not any printer port is open.
     */
    @Override
    public boolean isConnected() {
        return this.mPrinterService != null;
    }

    @Override
    public void disConnect() {
        // The binding and receiver from the constructor are released once, whether or not the
        // service has answered; afterwards the printer no longer counts as connected.
        if (mContext != null) {
            stopPrinterService(mContext);
            unregisterPrinterConnectBr(mContext);
            mPrinterService = null;
            mContext = null;
            mPrinterConCallback = null;
            mLbm = null;
        }

    }

    /**
     * Unbinds with the stored connection and drops it, so a later startPrinterService call creates
     * a new one.
     */
    private void stopPrinterService(Context context) {
        context.unbindService(mPrinterServiceConn);
        mPrinterServiceConn = null;
    }

    private void unregisterPrinterConnectBr(Context context) {
        if (context != null) {
            context.unregisterReceiver(printerStatusBroadcastReceiver);
        }
    }

    /**
     * Only stops callbacks; the service binding, receiver and any open port stay as they are.
     */
    @Override
    public void removeConnCallBack() {
        mPrinterConCallback = null;
    }

    /**
     * port types: 2:USB; 3:ETHERNET; 4:BLUETOOTH
     */
    void connectInternal(PortParameters param, int printerId, Printer.ConnectCallBack callBack) {
        // The callback is stored before any check, so even when this request is dropped because
        // the service is unbound or a connection is in progress, a later status broadcast still
        // reports to it.
        mPrinterConCallback = callBack;
        if (mPrinterService == null) {
            PrinterManager.getInstance().getLogger().e("the Printer Service has not connected, just retry later.");
            return;
        }
        if (isConnecting) {
            PrinterManager.getInstance().getLogger().d("There already have a printer connecting, just return!");
        } else {
            //only if the connect parameter is ok, we can to call the openPort method.
            boolean hasSetInputValue = checkPortParameters(param);
            // Invalid parameters return without calling the callback or sending a broadcast.
            if (!hasSetInputValue) {
                PrinterManager.getInstance().getLogger().e("the printer connect parameter has error, please fix.");
                return;
            }
            // Stays -1 when the port type is none of 2, 3 or 4, since no openPort call is made for
            // it.
            int connCode = -1;
            try {
                // Bluetooth and USB pass 0 as the port number; Ethernet passes the configured TCP
                // port.
                switch (param.getPortType()) {
                    case 4:
                        connCode = mPrinterService.openPort(printerId, param.getPortType(), param.getBluetoothAddr(), 0);
                        break;
                    case 3:
                        connCode = mPrinterService.openPort(printerId, param.getPortType(), param.getIpAddr(), param.getPortNumber());
                        break;
                    case 2:
                        connCode = mPrinterService.openPort(printerId, param.getPortType(), param.getUsbDeviceName(), 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                onPrinterConnectFailed(printerId);
                return;
            }

            String msg = String.format("create new printer connection result code is %d, result msg is %s",
                    connCode,
                    Common.ERROR_CODE.values()[connCode]);
            PrinterManager.getInstance().getLogger().d(msg);
            // An already open device is treated as connected right away and gets a connection
            // object immediately.
            if (connCode == Common.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal()) {
                PrinterManager.getInstance().getLogger().w("the printer connection is ok, just return.");
                onPrinterConnected(printerId);
            } else if (connCode != Common.ERROR_CODE.SUCCESS.ordinal()) {
                onPrinterConnectFailed(printerId);
            }
        }

    }

    /**
     * Closes the given port without touching the binding or receiver; nothing happens while the
     * service is unbound, and remote errors are only printed.
     */
    void disconnectInternal(int printerId) {
        try {
            if (mPrinterService != null)
                mPrinterService.closePort(printerId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bluetooth needs a non-empty address, Ethernet a non-empty IP and a non-zero port, and USB a
     * non-empty device name; any other type, or null parameters, fails, so Ethernet with port 0
     * fails even with an IP set.
     */
    private boolean checkPortParameters(PortParameters param) {
        boolean isOk = false;
        if (param != null) {
            int portType = param.getPortType();
            if (portType == 4) {
                isOk = !TextUtils.isEmpty(param.getBluetoothAddr());
            } else if (portType == 3) {
                isOk = !((param.getIpAddr().equals("")) || (param.getPortNumber() == 0));
            } else if (portType == 2) {
                isOk = !(param.getUsbDeviceName().equals(""));
            }
        }
        return isOk;
    }

    /**
     * Only publishes status 5; the callback and the in-progress flag are left unchanged.
     */
    private void onPrinterConnectionLost(int printerId) {
        sendPrinterStateChangeBroadcast(5, printerId);
    }

    /**
     * Clears the in-progress flag so a new connect can run, tells the callback, and publishes
     * status 2.
     */
    private void onPrinterConnectFailed(int printerId) {
        isConnecting = false;
        if (mPrinterConCallback != null) {
            mPrinterConCallback.onConnectFail();
        }
        sendPrinterStateChangeBroadcast(2, printerId);
    }

    /**
     * Hands the callback a new connection built on the current service proxy and this printer id,
     * then publishes status 4; each connected report creates another connection object.
     */
    private void onPrinterConnected(int printerId) {
        isConnecting = false;
        if (mPrinterConCallback != null) {
            mPrinterConCallback.onConnectSuc(new BaseExternalConnection(mContext, mPrinterService, printerId));
        }
        sendPrinterStateChangeBroadcast(4, printerId);
    }

    /**
     * Marks a connection as in progress, which makes connectInternal ignore new requests until
     * connected or failed is reported, and publishes status 1.
     */
    private void onPrinterConnecting(int printerId) {
        isConnecting = true;
        sendPrinterStateChangeBroadcast(1, printerId);
    }

    /**
     * Status and printer id travel as extras on a fixed action through the local broadcast
     * manager, so only receivers in this app see them.
     */
    private void sendPrinterStateChangeBroadcast(int status, int printerId) {
        Intent intent = new Intent("in.haojin.nearbymerchant.ACTION_PRINTER_STATUS_CHANGED");
        intent.putExtra("status", status);
        intent.putExtra("printer_id", printerId);
        mLbm.sendBroadcast(intent);
    }

    class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PrinterManager.getInstance().getLogger().d("onServiceDisconnected() called");
            // Only the proxy is cleared; the binding stays, so the system may reconnect and call
            // onServiceConnected again.
            mPrinterService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PrinterManager.getInstance().getLogger().d("printer service connected...");
            // Wraps the binder as the printer service interface and links the death recipient, so
            // a dying service process leads to a rebind.
            mPrinterService = PrinterService.Stub.asInterface(service);
            try {
                service.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
