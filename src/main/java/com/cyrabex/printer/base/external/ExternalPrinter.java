package com.cyrabex.printer.base.external;

import com.cyrabex.printer.base.Printer;

/**
 * A printer reached through the printer service (network, Bluetooth or USB port).
 */
public interface ExternalPrinter extends Printer {

    @Override
    boolean isConnected();

    @Override
    void disConnect();

    @Override
    void connect(Printer.ConnectCallBack callBack);

    void removeConnCallBack();

    /** Closes the printer's port in the printer service. */
    void closeAllConnection();
}
