/*
 * Ethernet printer with a fixed printer id of 1 that keeps one set of network port parameters,
 * filled by the setters and passed with the id to the shared base connect and close logic.
 */
package com.cyrabex.printer.external;

import android.content.Context;

import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.external.EthernetInterface;
import com.cyrabex.qfprinter.io.PortParameters;

public class EthernetPrinter extends BaseExternalPrinter implements EthernetInterface {
    /**
     * Used when only an IP is given; setEthernetPrinterIp always pairs the address with this port.
     */
    private static final int DEFAULT_PORT = 9100;
    private final int mPrinterId = 1;
    private PortParameters mPortParameter;

    public EthernetPrinter(Context context) {
        super(context);
        mPortParameter = new PortParameters();
        // ethernet port type
        mPortParameter.setPortType(3);
    }

    @Override
    public void connect(Printer.ConnectCallBack callBack) {
        connectInternal(mPortParameter, mPrinterId, callBack);
    }

    @Override
    public void disConnect() {
        super.disConnect();
    }

    /**
     * A port of 0 or an empty IP makes the next connect return without trying to open the port.
     */
    public void setEthernetPrinterParam(String ipAddr, int port) {
        mPortParameter.setIpAddr(ipAddr);
        mPortParameter.setPortNumber(port);
    }

    @Override
    public void setEthernetPrinterIp(String ip) {
        setEthernetPrinterParam(ip, DEFAULT_PORT);
    }

    @Override
    public void closeAllConnection() {
        disconnectInternal(mPrinterId);
    }


}
