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

    public BaseHandler(T t) {
        super();
        ref = new WeakReference<T>(t);
    }

    public BaseHandler(Looper looper, T t) {
        super(looper);
        ref = new WeakReference<T>(t);
    }

    /**
     * Final, so subclasses only ever see live hosts; a message arriving after the host is gone is
     * dropped.
     */
    @Override
    public final void handleMessage(Message msg) {

        if (ref != null) {
            T t = ref.get();
            if (t != null) {
                onHandleMessage(msg, t);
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
