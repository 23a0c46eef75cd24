package com.cyrabex.printer.base;

/**
 * A printer device: connect gives a {@link PrinterConnection} through the callback.
 */
public interface Printer {

    void connect(ConnectCallBack callBack);

    void disConnect();

    boolean isConnected();

    interface ConnectCallBack {
        void onConnectSuc(PrinterConnection connection);

        void onConnectFail();
    }

    interface PrintCallBack {
        void onPrintSuc();

        void onPrintFail(String msg);
    }
}
