/*
 * Runs as a bound service and keeps the open printer connections in a map keyed by printer id.
 * Binder calls are forwarded to openPort, closePort, queryPrinterStatus and sendEscCommand.
 * openPort only validates and then connects on a worker thread, which adds the port to the map and
 * broadcasts the outcome, so a client must wait for the connected broadcast before sending. A
 * write or query that hits an I/O error drops the port and broadcasts it as lost. Writes and
 * status questions on one port are serialized by locking its Port object.
 */
package com.cyrabex.qfprinter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.cyrabex.qfprinter.PrinterService;
import com.cyrabex.qfprinter.command.Common;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens printer ports (Ethernet socket or Bluetooth SPP), sends ESC/POS bytes to them and broadcasts each
 * port's connect status as "action.connect.status" (extras printer.id, connect.status: 0 closed,
 * 2 connecting, 3 connected, 6 connect failed, 7 connection lost, 8 close failed).
 */
public class QfPrinterService extends Service {
    private static final String TAG = "QfPrinterService";
    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_FAILED = 6;
    public static final int STATE_LOST = 7;
    public static final int STATE_CLOSE_FAILED = 8;
    /**
     * Milliseconds allowed for the Ethernet connect; the Bluetooth connect has no limit here.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Ports enter this map only once their connect succeeds. Binder threads and connect workers
     * read and change it concurrently.
     */
    private final ConcurrentHashMap<Integer, Port> mPorts = new ConcurrentHashMap<>();
    /**
     * Connects run here so a binder call does not block on the network, and onDestroy interrupts
     * whatever is still running.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private final PrinterService.Stub mBinder = new PrinterService.Stub() {
        @Override
        public int openPort(int printerId, int portType, String address, int port) {
            return QfPrinterService.this.openPort(printerId, portType, address, port);
        }

        @Override
        public void closePort(int printerId) {
            QfPrinterService.this.closePort(printerId);
        }

        @Override
        public int queryPrinterStatus(int printerId, int timeoutMs) {
            return QfPrinterService.this.queryPrinterStatus(printerId, timeoutMs);
        }

        @Override
        public int sendEscCommand(int printerId, String base64Command) {
            return QfPrinterService.this.sendEscCommand(printerId, base64Command);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Closing each port also broadcasts its closed or close-failed status before the executor
        // stops.
        for (Integer id : mPorts.keySet()) {
            closePort(id);
        }
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    /** An open port: its streams and what closes it. */
    private static class Port {
        final InputStream in;
        final OutputStream out;
        final Closeable closeable;
        /**
         * Set only for Ethernet. ask uses null to spot a Bluetooth port, whose reads have no
         * timeout.
         */
        final Socket socket;

        Port(InputStream in, OutputStream out, Closeable closeable, Socket socket) {
            this.in = in;
            this.out = out;
            this.closeable = closeable;
            this.socket = socket;
        }
    }

    int openPort(final int printerId, final int portType, final String address, final int port) {
        if (mPorts.containsKey(printerId)) {
            return Common.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal();
        }
        switch (portType) {
            case 3:
                if (address == null || address.isEmpty()) {
                    return Common.ERROR_CODE.INVALID_IP_ADDRESS.ordinal();
                }
                // Valid ports are 1..65535, so 0 and negative numbers are rejected.
                if (port <= 0 || port > 65535) {
                    return Common.ERROR_CODE.INVALID_PORT_NUMBER.ordinal();
                }
                break;
            case 4:
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    return Common.ERROR_CODE.BLUETOOTH_IS_NOT_SUPPORT.ordinal();
                }
                if (!adapter.isEnabled()) {
                    return Common.ERROR_CODE.OPEN_BLUETOOTH.ordinal();
                }
                // Android accepts only the upper-case colon form here, such as 00:11:22:AA:BB:CC.
                if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                    return Common.ERROR_CODE.INVALID_BLUETOOTH_ADDRESS.ordinal();
                }
                break;
            // USB (type 2) and every other type end here.
            default:
                Log.e(TAG, "unsupported port type " + portType);
                return Common.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
        }
        // The SUCCESS returned below only means the request was accepted. The outcome arrives
        // later as STATE_CONNECTED or STATE_FAILED for this id.
        broadcastStatus(printerId, STATE_CONNECTING);
        mExecutor.execute(() -> {
            try {
                Port opened = portType == 3 ? openSocket(address, port) : openBluetooth(address);
                // The port is in the map before the connected broadcast, so a listener reacting to
                // it can already send.
                mPorts.put(printerId, opened);
                broadcastStatus(printerId, STATE_CONNECTED);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "open port " + printerId + " failed: " + e);
                broadcastStatus(printerId, STATE_FAILED);
            }
        });
        return Common.ERROR_CODE.SUCCESS.ordinal();
    }

    private Port openSocket(String address, int port) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
        return new Port(socket.getInputStream(), socket.getOutputStream(), socket, socket);
    }

    private Port openBluetooth(String address) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // A running scan slows the RFCOMM connect, so it is cancelled first. connect then blocks
        // this worker until it succeeds or throws.
        adapter.cancelDiscovery();
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        socket.connect();
        return new Port(socket.getInputStream(), socket.getOutputStream(), socket, null);
    }

    void closePort(int printerId) {
        // Removing the port first makes later sends and queries see it as not open. An unknown id
        // returns without any broadcast.
        Port port = mPorts.remove(printerId);
        if (port == null) {
            return;
        }
        try {
            port.closeable.close();
            broadcastStatus(printerId, STATE_NONE);
        } catch (IOException e) {
            broadcastStatus(printerId, STATE_CLOSE_FAILED);
        }
    }

    /**
     * Asks with DLE EOT 2 (offline cause) and DLE EOT 4 (paper sensor); a port that is not open or does not
     * answer in time gives 16.
     */
    int queryPrinterStatus(int printerId, int timeoutMs) {
        // The two answers map to flags, e.g. 0x16 to DLE EOT 2 has bit 0x04 (status 4), and 0x72
        // to DLE EOT 4 has the 0x60 bits (status 2), giving 6.
        Port port = mPorts.get(printerId);
        if (port == null) {
            return 16;
        }
        try {
            int status = 0;
            int offline = ask(port, 2, timeoutMs);
            if ((offline & 0x04) != 0) {
                status |= 4;
            }
            if ((offline & 0x40) != 0) {
                status |= 8;
            }
            int paper = ask(port, 4, timeoutMs);
            if ((paper & 0x60) != 0) {
                status |= 2;
            }
            return status;
        } catch (SocketTimeoutException e) {
            return 16;
        } catch (IOException e) {
            lost(printerId);
            return 16;
        }
    }

    private int ask(Port port, int n, int timeoutMs) throws IOException {
        // The lock keeps the three-byte question from mixing with a concurrent send and lets this
        // caller read the answer to its own question.
        synchronized (port) {
            if (port.socket != null) {
                // For Ethernet, the blocking read below throws SocketTimeoutException after
                // timeoutMs.
                port.socket.setSoTimeout(timeoutMs);
            }
            port.out.write(new byte[]{0x10, 0x04, (byte) n});
            port.out.flush();
            // a Bluetooth socket has no read timeout: wait for the answer no longer than a socket would
            for (long end = System.currentTimeMillis() + timeoutMs; port.socket == null && port.in.available() == 0; ) {
                if (System.currentTimeMillis() >= end) {
                    throw new SocketTimeoutException("no answer in " + timeoutMs + " ms");
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // InterruptedIOException is an IOException but not a SocketTimeoutException,
                    // so queryPrinterStatus treats an interrupt like a broken port.
                    throw new InterruptedIOException();
                }
            }
            // Only the first answer byte is read, and -1 means the peer closed the stream.
            int b = port.in.read();
            if (b < 0) {
                throw new IOException("port closed");
            }
            return b;
        }
    }

    int sendEscCommand(int printerId, String base64Command) {
        Port port = mPorts.get(printerId);
        if (port == null) {
            return Common.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
        }
        if (base64Command == null) {
            return Common.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
        }
        try {
            // The whole command is decoded first, then written and flushed under the port lock in
            // one go.
            byte[] bytes = Base64.decode(base64Command, Base64.DEFAULT);
            synchronized (port) {
                port.out.write(bytes);
                port.out.flush();
            }
            return Common.ERROR_CODE.SUCCESS.ordinal();
        } catch (IOException e) {
            // A failed write drops the port, and the client must open it again.
            lost(printerId);
            return Common.ERROR_CODE.PORT_IS_DISCONNECT.ordinal();
        }
    }

    private void lost(int printerId) {
        // remove hands the port to one caller only, so two threads losing the same connection
        // broadcast once.
        Port port = mPorts.remove(printerId);
        if (port != null) {
            try {
                port.closeable.close();
            } catch (IOException ignored) {
                // already broken
            }
            broadcastStatus(printerId, STATE_LOST);
        }
    }

    private void broadcastStatus(int printerId, int status) {
        Intent intent = new Intent(ACTION_CONNECT_STATUS);
        intent.putExtra("printer.id", printerId);
        intent.putExtra("connect.status", status);
        // Delivers only to receivers in this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
