/*
 * Holds one port's settings without validating them, and its strings start as empty text.
 */
package com.cyrabex.qfprinter.io;

/**
 * Where a printer port is: its type (2 USB, 3 Ethernet, 4 Bluetooth) and address.
 */
public class PortParameters {
    private int portType;
    private String bluetoothAddr = "";
    private String ipAddr = "";
    private int portNumber;
    private String usbDeviceName = "";

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    /**
     * Null is stored as an empty string, so none of the string getters returns null.
     */
    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr == null ? "" : bluetoothAddr;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr == null ? "" : ipAddr;
    }

    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Any int is accepted here.
     */
    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public String getUsbDeviceName() {
        return usbDeviceName;
    }
}
