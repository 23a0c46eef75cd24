/*
 * Implemented by printers that are told which IP address to reach over Ethernet.
 */
package com.cyrabex.printer.base.external;

public interface EthernetInterface {
    void setEthernetPrinterIp(String ip);
}
