/*
 * A Handler that holds its target only through a WeakReference. Incoming messages reach the
 * subclass's onHandleMessage, together with the target, only while the target has not been garbage
 * collected; otherwise they are dropped.
 */
package com.cyrabex.base.lib.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * handler 文件
 * 封装了内存泄露检查操作
 */

@SuppressWarnings("ALL")
public abstract class BaseHandler<T> extends Handler {

    private WeakReference<T> reference;

    public BaseHandler(T t) {
        // With no Looper given, the Handler binds to the Looper of the thread that constructs it.
        super();
        reference = new WeakReference<T>(t);
    }

    public BaseHandler(Looper mainLooper, T t) {
        super(mainLooper);
        reference = new WeakReference<T>(t);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (reference != null) {
            T t = reference.get();
            if (t != null) {
                onHandleMessage(msg, t);
            }
        }
    }

    public abstract void onHandleMessage(Message msg, T t);
}
