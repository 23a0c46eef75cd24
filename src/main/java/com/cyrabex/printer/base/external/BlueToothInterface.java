/*
 * Implemented by printers that are told which Bluetooth address to reach.
 */
package com.cyrabex.printer.base.external;

public interface BlueToothInterface {
    void setBtPrinterAddress(String btAddr);
}
