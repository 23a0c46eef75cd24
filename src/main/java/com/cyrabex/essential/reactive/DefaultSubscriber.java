package com.cyrabex.essential.reactive;

import android.content.Context;

import com.cyrabex.base.lib.utils.NearLogger;

import rx.Subscriber;

/**
 * Subscriber with the shared handling: errors are logged, and {@link #onFinally()} runs once the
 * stream ends either way (completed or failed). Subclasses override what they need.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    protected Context context;

    public DefaultSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
        onFinally();
    }

    @Override
    public void onError(Throwable e) {
        NearLogger.e(e, "subscriber got an error");
        onFinally();
    }

    @Override
    public void onNext(T t) {
    }

    /** Runs after onCompleted or onError. */
    protected void onFinally() {
    }
}
