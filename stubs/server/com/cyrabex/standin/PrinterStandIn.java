// Stand-in for a network (Ethernet) receipt printer: a TCP listener on this machine that keeps the bytes it gets.
package com.cyrabex.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * Stand-in for a network (ESC/POS) receipt printer, which can't be had here: a TCP listener on a loopback
 * address at the printer port 9100 (the port the app always uses; the first free address of 127.0.0.1 ..
 * 127.0.0.40 is taken) that keeps every byte it gets and answers the status queries DLE EOT n with one
 * status byte (paper out when {@link #paperOut} is set). The app's printer IP setting points at {@link #ip()}.
 */
public class PrinterStandIn {
    public static final int PORT = 9100;

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private ServerSocket server;
    private volatile int connections;
    public volatile boolean paperOut;

    public PrinterStandIn start() throws IOException {
        IOException last = null;
        for (int i = 1; i <= 40 && server == null; i++) {
            try {
                ServerSocket socket = new ServerSocket();
                socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0." + i), PORT));
                server = socket;
            } catch (IOException e) {
                last = e;
            }
        }
        if (server == null) {
            throw last;
        }
        Thread accept = new Thread(this::acceptLoop, "printer-stand-in");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public String ip() {
        return server.getInetAddress().getHostAddress();
    }

    public int connections() {
        return connections;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    /** Everything printed so far (status queries left out). */
    public synchronized byte[] bytes() {
        return received.toByteArray();
    }

    /** The printed bytes read as GBK text. */
    public String text() {
        return new String(bytes(), Charset.forName("GBK"));
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections++;
                Thread reader = new Thread(() -> serve(socket), "printer-stand-in-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            int b;
            while ((b = in.read()) >= 0) {
                if (b == 0x10) {
                    int second = in.read();
                    if (second == 0x04) {
                        int n = in.read();
                        out.write(status(n));
                        out.flush();
                        continue;
                    }
                    keep(b);
                    if (second >= 0) {
                        keep(second);
                    }
                    continue;
                }
                keep(b);
            }
        } catch (IOException ignored) {
            // the app closed the port
        }
    }

    private int status(int n) {
        // bits 1 and 4 are always set; for n = 4 bits 5 and 6 report the paper end
        return n == 4 && paperOut ? 0x72 : 0x12;
    }

    private synchronized void keep(int b) {
        received.write(b);
    }
}
