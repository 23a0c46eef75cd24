/*
 * Base for the built-in printer, with connecting, disconnecting and the connection check left
 * abstract for each subclass.
 */
package com.cyrabex.printer.base.aio;

import com.cyrabex.printer.base.Printer;

public abstract class BaseAioPrinter implements AioPrinter {

    @Override
    public abstract void connect(Printer.ConnectCallBack callBack);

    @Override
    public abstract void disConnect();

    @Override
    public abstract boolean isConnected();
}
