/*
 * Owns one process-wide WebSocket at a time. connect opens it unless one is already open or
 * opening. disConnect closes it and can schedule a reconnect on a daemon thread after the saved
 * reconnect interval. The listener callbacks set mConnected and pass each event to the registered
 * ImpsConnections. mWebSocket marks the current socket, and callbacks drop events from any socket
 * it no longer points to; sendMessage sends only while connected.
 */
package com.cyrabex.nearmcht.member.busi.order.push.proxy.connection;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.nearmcht.member.busi.order.push.PrinterConfigUtils;
import com.cyrabex.nearmcht.member.busi.order.push.request.ImpsConnection;
import com.cyrabex.nearmcht.member.busi.order.push.request.TcpMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The push connection over an okhttp3 WebSocket. Its listeners hear when it opens (connectedNotify true),
 * every text packet (receiveMsg) and when the server or the network drops it (connectedNotify false, with
 * reconnection wanted). Callbacks of a socket that was closed on purpose are ignored.
 */
public class OkHttpWebSocketConnection implements IConnection {
    private static OkHttpWebSocketConnection sInstance;

    private volatile Context mContext;
    private final OkHttpClient mClient;
    private final List<ImpsConnection> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Single daemon thread, so a pending reconnect does not keep the process alive and reconnects
     * run one at a time.
     */
    private final ScheduledExecutorService mReconnectExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ws-reconnect");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Guarded by this instance's monitor; mConnected is also volatile, so isConnected reads it
     * without locking.
     */
    private WebSocket mWebSocket;
    private volatile boolean mConnected;
    private String mUrl;
    private ScheduledFuture<?> mReconnect;

    private OkHttpWebSocketConnection(Context context) {
        mContext = context;
        // A read timeout of 0 disables it, so a socket that stays quiet between heartbeats is not
        // closed by the client.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
    }

    public static synchronized OkHttpWebSocketConnection getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null) {
            sInstance = new OkHttpWebSocketConnection(app);
        }
        // Each call refreshes the context used to look up the reconnect interval.
        sInstance.mContext = app;
        return sInstance;
    }

    @Override
    public synchronized void connect(String url) {
        if (TextUtils.isEmpty(url)) {
            NearLogger.e("the push url is empty, can't connect");
            return;
        }
        // Any call to connect cancels a pending scheduled reconnect first.
        cancelReconnect();
        if (mWebSocket != null) {
            // already connected or connecting
            return;
        }
        mUrl = url;
        NearLogger.d("connect websocket %s", url);
        // newWebSocket connects asynchronously; mConnected stays false until onOpen.
        mWebSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    @Override
    public void disConnect(boolean isNeedReconnection) {
        synchronized (this) {
            cancelReconnect();
            // mWebSocket is cleared before close, so the closing socket's callbacks fail isCurrent
            // and do not notify listeners.
            WebSocket socket = mWebSocket;
            mWebSocket = null;
            mConnected = false;
            if (socket != null) {
                socket.close(1000, "disconnect");
            }
            // Reconnects to the last URL given to connect; nothing is scheduled if connect never
            // stored a URL.
            if (isNeedReconnection && !TextUtils.isEmpty(mUrl)) {
                final String url = mUrl;
                long delay = PrinterConfigUtils.getReconnectInterval(mContext);
                NearLogger.d("reconnect websocket in %d ms", delay);
                // The scheduled connect takes the lock itself and returns without a second socket
                // if one was opened in the meantime.
                mReconnect = mReconnectExecutor.schedule(() -> connect(url), delay, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void cancelReconnect() {
        if (mReconnect != null) {
            mReconnect.cancel(false);
            mReconnect = null;
        }
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public boolean sendMessage(String msg) {
        WebSocket socket;
        synchronized (this) {
            // Takes the socket under the lock, then sends outside it.
            socket = mConnected ? mWebSocket : null;
        }
        if (socket == null || msg == null) {
            return false;
        }
        // okhttp's send returns false when the socket is closing or closed, or its outgoing queue
        // is full; listeners hear sentMessage only for enqueued messages.
        boolean sent = socket.send(msg);
        if (sent) {
            for (ImpsConnection listener : mListeners) {
                listener.sentMessage(msg);
            }
        }
        return sent;
    }

    @Override
    public void addImpsConnection(ImpsConnection connection) {
        // Skips a listener that is already registered, so each one hears an event once.
        if (!mListeners.contains(connection)) {
            mListeners.add(connection);
        }
    }

    @Override
    public void removeAllImpsConnection() {
        mListeners.clear();
    }

    private synchronized boolean isCurrent(WebSocket webSocket) {
        return webSocket == mWebSocket;
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (OkHttpWebSocketConnection.this) {
                // Ignores the open of a socket that was replaced or dropped after it was created.
                if (!isCurrent(webSocket)) {
                    return;
                }
                mConnected = true;
            }
            NearLogger.d("websocket opened");
            for (ImpsConnection listener : mListeners) {
                listener.connectedNotify(true, false);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (!isCurrent(webSocket)) {
                return;
            }
            NearLogger.d("websocket receive %s", text);
            TcpMessage message = TcpMessage.fromBody(text);
            for (ImpsConnection listener : mListeners) {
                listener.receiveMsg(message);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close frame with a normal close, then treats the socket as
            // dropped.
            webSocket.close(1000, null);
            dropped(webSocket, "closing " + code);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            dropped(webSocket, "closed " + code);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            dropped(webSocket, String.valueOf(t));
        }

        /**
         * Called from onClosing, onClosed and onFailure. Only the first of these for the current
         * socket clears it and notifies listeners, because isCurrent is false afterwards.
         */
        private void dropped(WebSocket webSocket, String why) {
            synchronized (OkHttpWebSocketConnection.this) {
                if (!isCurrent(webSocket)) {
                    return;
                }
                mWebSocket = null;
                mConnected = false;
            }
            NearLogger.w("websocket dropped: %s", why);
            for (ImpsConnection listener : mListeners) {
                // Listeners get false and true, meaning disconnected with reconnection wanted;
                // this method schedules no reconnect itself.
                listener.connectedNotify(false, true);
            }
        }
    }
}
