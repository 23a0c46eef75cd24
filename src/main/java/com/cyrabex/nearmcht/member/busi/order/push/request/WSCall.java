/*
 * Sends one request's body over the shared OkHttpWebSocketConnection and, when a reply is
 * expected, tracks the request in the WSClient queue alongside a one-shot timer. enqueue links the
 * call to its request and then runs execute, which registers the request, arms the timer and
 * sends, in that order. cancel and onTimeout each remove the request from the client. The volatile
 * mCanceled flag turns a timer that fires after cancel into a no-op.
 */
package com.cyrabex.nearmcht.member.busi.order.push.request;

import android.content.Context;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.ServiceProxy;
import com.cyrabex.nearmcht.member.busi.order.push.proxy.connection.OkHttpWebSocketConnection;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Sends one request on the push connection. A request that waits for an answer is kept in the client's
 * queue until the answer cancels the call; when the timeout comes first, the request's timer handler is
 * told (once, if the request may be resent).
 */
public class WSCall {
    /**
     * One daemon thread serves the timeouts of every call, so pending timers never keep the
     * process alive and handlers run one after another.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ws-call-timer");
        thread.setDaemon(true);
        return thread;
    });

    private final Context mContext;
    private final SocketRequest mRequest;
    private ScheduledFuture<?> mTimeout;
    private volatile boolean mCanceled;

    private WSCall(Context context, SocketRequest request) {
        mContext = context;
        mRequest = request;
    }

    public static WSCall enqueue(Context context, SocketRequest request) {
        WSCall call = new WSCall(context, request);
        // Linked before execute, so the call can be reached from the request before anything is
        // sent.
        request.setCall(call);
        call.execute();
        return call;
    }

    private void execute() {
        WSClient client = ServiceProxy.getInstance().getWsClient();
        if (mRequest.isNeedRsp()) {
            if (client != null) {
                // Queued before the send below, so the request is already registered when a reply
                // can arrive; with no client it is simply not queued.
                client.addSocketRequest(mRequest);
            }
            // A null param or a timeout of 0 or less arms no timer; nothing in this class then
            // removes the request except cancel.
            int timeout = mRequest.getParam() == null ? 0 : mRequest.getParam().getTimeout();
            if (timeout > 0) {
                mTimeout = TIMER.schedule(this::onTimeout, timeout, TimeUnit.MILLISECONDS);
            }
        }
        // Sent whether or not a reply is expected; a failed send is only logged, so an armed timer
        // still fires and runs onTimeout.
        boolean sent = OkHttpWebSocketConnection.getInstance(mContext).sendMessage(mRequest.getMessage().getBody());
        if (!sent) {
            NearLogger.w("send request %s failed", mRequest.getSequenceNumber());
        }
    }

    private void onTimeout() {
        if (mCanceled) {
            return;
        }
        NearLogger.w("request %s timed out", mRequest.getSequenceNumber());
        WSClient client = ServiceProxy.getInstance().getWsClient();
        if (client != null) {
            client.delSocketRequest(mRequest);
        }
        ITimerHandler handler = mRequest.getParam() == null ? null : mRequest.getParam().getTimeHandler();
        // The request leaves the queue either way; the handler hears of it only when resend is
        // allowed and a handler was set.
        if (mRequest.isNeedResend() && handler != null) {
            handler.timeoutHandle(mContext, mRequest, -1);
        }
    }

    public void cancel() {
        mCanceled = true;
        if (mTimeout != null) {
            // cancel(false) does not interrupt an onTimeout already running; the flag set above
            // covers that race.
            mTimeout.cancel(false);
        }
        WSClient client = ServiceProxy.getInstance().getWsClient();
        if (client != null) {
            client.delSocketRequest(mRequest);
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
