/*
 * Bluetooth printer with a fixed printer id of 2 whose port parameters are built once and given an
 * address before connecting; connect and closeAllConnection pass them and the id to the shared
 * base logic.
 */
package com.cyrabex.printer.external;

import android.content.Context;

import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.external.BlueToothInterface;
import com.cyrabex.qfprinter.io.PortParameters;

public class BlueToothPrinter extends BaseExternalPrinter implements BlueToothInterface {
    private final int mPrinterId = 2;
    private PortParameters mPortParameter;

    public BlueToothPrinter(Context context) {
        super(context);
        mPortParameter = new PortParameters();
        // bluetooth port type
        mPortParameter.setPortType(4);
    }

    @Override
    public void setBtPrinterAddress(String btAddr) {
        // Takes effect on the next connect; an empty address makes that connect return without a
        // callback.
        mPortParameter.setBluetoothAddr(btAddr);
    }

    @Override
    public void closeAllConnection() {
        disconnectInternal(mPrinterId);
    }

    @Override
    public void connect(Printer.ConnectCallBack callBack) {
        connectInternal(mPortParameter, mPrinterId, callBack);
    }
}
