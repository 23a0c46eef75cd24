package com.cyrabex.printer.base;

public enum PrinterCategory {
    /** the built-in printer of an all-in-one POS */
    PRINTER_TYPE_AIO,
    /** a network printer on port 9100 */
    PRINTER_TYPE_ETHERNET,
    /** a Bluetooth printer */
    PRINTER_TYPE_BT
}
