// Stand-in for the order push server: a websocket server on this machine answering bind and heartbeat and sending orders.
package com.cyrabex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the order push server (a websocket service that can't be had here): a small websocket
 * server on 127.0.0.1. A signed bind (pkg_type 01) with user and device id is answered 05 with respcd
 * 0000, anything else about binding with 04 (bind again); heartbeats (02) and acknowledgements (03) are
 * counted. {@link #sendOrder} pushes an order (06) whose msg holds the Base64 GBK text and the order data;
 * {@link #dropConnection} cuts the connection as a failing server would.
 */
public class PushServerStandIn {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final String appType;
    private final String secretKey;
    private ServerSocket server;
    private volatile Socket current;
    private volatile OutputStream currentOut;

    public final List<JsonObject> packets = new CopyOnWriteArrayList<>();
    public final List<JsonObject> binds = new CopyOnWriteArrayList<>();
    public final List<String> acks = new CopyOnWriteArrayList<>();
    public volatile int heartbeats;
    public volatile int refusedBinds;
    public volatile int connections;
    /** When false, binds are answered 04 (bind again) instead of 05. */
    public volatile boolean acceptBinds = true;

    public PushServerStandIn(String appType, String secretKey) {
        this.appType = appType;
        this.secretKey = secretKey;
    }

    public PushServerStandIn start() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "push-stand-in");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/ws";
    }

    public void stop() {
        try {
            server.close();
            dropConnection();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    public boolean isConnected() {
        return current != null && !current.isClosed();
    }

    /** Cuts the current connection without a close handshake. */
    public void dropConnection() throws IOException {
        Socket socket = current;
        current = null;
        currentOut = null;
        if (socket != null) {
            socket.close();
        }
    }

    /** Pushes an order: msg is {"body": Base64 of the GBK text, "order_data": orderData}. */
    public void sendOrder(String msgId, String text, String orderData) throws IOException {
        JsonObject msg = new JsonObject();
        msg.addProperty("body", Base64.getEncoder().encodeToString(text.getBytes(Charset.forName("GBK"))));
        msg.addProperty("order_data", orderData);
        JsonObject packet = new JsonObject();
        packet.addProperty("pkg_type", "06");
        packet.addProperty("msg_id", msgId);
        packet.addProperty("msg", msg.toString());
        send(packet.toString());
    }

    public void send(String text) throws IOException {
        OutputStream out = currentOut;
        if (out == null) {
            throw new IOException("no client connected");
        }
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.write(0x81);
            if (payload.length < 126) {
                out.write(payload.length);
            } else {
                // Only the 16-bit length form is written, so a payload of 65536 bytes or more gets
                // a wrong length, whereas the websocket standard sends such frames with the 127
                // marker and an 8-byte length.
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xFF);
            }
            out.write(payload);
            out.flush();
        }
    }

    /** Waits until the condition holds, at most timeoutMs; returns whether it holds. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> serve(socket), "push-stand-in-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            String key = null;
            // Only the Sec-WebSocket-Key header is looked at; unlike the websocket standard, which
            // has a server check the GET request line, the Upgrade and Connection headers and
            // Sec-WebSocket-Version 13, this stub accepts any request that carries a key.
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (key == null) {
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            current = socket;
            currentOut = out;
            connections++;
            readFrames(in, out);
        } catch (Exception ignored) {
            // connection gone
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("eof");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private void readFrames(DataInputStream in, OutputStream out) throws IOException {
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            long length = b1 & 0x7F;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            // Unmasked client frames are accepted here, while the websocket standard makes a
            // server close the connection when a client frame comes without a mask.
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            // Only text (1), close (8) and ping (9) frames are acted on; continuation and binary
            // frames are read and dropped, so a text message the client splits into fragments is
            // lost, unlike a standard websocket server, which joins the fragments.
            int opcode = b0 & 0x0F;
            if (opcode == 8) {
                synchronized (out) {
                    out.write(new byte[]{(byte) 0x88, 0});
                    out.flush();
                }
                return;
            } else if (opcode == 9) {
                synchronized (out) {
                    out.write(0x8A);
                    out.write(payload.length);
                    out.write(payload);
                    out.flush();
                }
            } else if (opcode == 1) {
                onPacket(new String(payload, StandardCharsets.UTF_8));
            }
        }
    }

    private void onPacket(String text) throws IOException {
        JsonObject packet = new JsonParser().parse(text).getAsJsonObject();
        packets.add(packet);
        String type = packet.has("pkg_type") ? packet.get("pkg_type").getAsString() : "";
        boolean signed = signOk(packet) && packet.has("apptype") && appType.equals(packet.get("apptype").getAsString());
        switch (type) {
            case "01":
                JsonObject answer = new JsonObject();
                answer.add("pkg_id", packet.get("pkg_id"));
                if (acceptBinds && signed && notEmpty(packet, "userid") && notEmpty(packet, "deviceid")) {
                    binds.add(packet);
                    answer.addProperty("pkg_type", "05");
                    answer.addProperty("respcd", "0000");
                } else {
                    refusedBinds++;
                    answer.addProperty("pkg_type", "04");
                }
                send(answer.toString());
                break;
            case "02":
                if (signed) {
                    heartbeats++;
                }
                break;
            case "03":
                if (signed) {
                    acks.add(packet.get("msgid").getAsString());
                }
                break;
            default:
                break;
        }
    }

    private static boolean notEmpty(JsonObject packet, String key) {
        return packet.has(key) && !packet.get(key).getAsString().isEmpty();
    }

    private boolean signOk(JsonObject packet) {
        if (!packet.has("sign")) {
            return false;
        }
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : packet.entrySet()) {
            if (!"sign".equals(e.getKey()) && !e.getValue().isJsonNull() && !e.getValue().getAsString().isEmpty()) {
                sorted.put(e.getKey(), e.getValue().getAsString());
            }
        }
        List<String> pairs = new ArrayList<>();
        sorted.forEach((k, v) -> pairs.add(k + "=" + v));
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((String.join("&", pairs) + secretKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString().equals(packet.get("sign").getAsString());
        } catch (Exception e) {
            return false;
        }
    }
}
