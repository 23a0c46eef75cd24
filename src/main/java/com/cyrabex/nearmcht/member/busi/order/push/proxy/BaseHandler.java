package com.cyrabex.nearmcht.member.busi.order.push.proxy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * @param <T> type of the host, held through a weak reference
 */
public abstract class BaseHandler<T> extends Handler {

    /**
     * Weak, so a message still queued on this handler does not keep the host from being collected.
     */
    private WeakReference<T> ref;

    public BaseHandler(T host) {
        super();
        ref = new WeakReference<T>(host);
    }

    public BaseHandler(Looper looper, T host) {
        super(looper);
        ref = new WeakReference<T>(host);
    }

    /**
     * Final, so subclasses only ever see live hosts; a message arriving after the host is gone is
     * dropped.
     */
    @Override
    public final void handleMessage(Message msg) {

        if (ref != null) {
            T host = ref.get();
            if (host != null) {
                onHandleMessage(msg, host);
            }
        }
    }

    /**
     * It is called since your host is available and not recycled
     *
     * @param msg message
     * @param ref host
     */
    public abstract void onHandleMessage(Message msg, T ref);
}
