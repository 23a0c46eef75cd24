package com.cyrabex.essential.reactive;

import android.content.Context;

import com.cyrabex.base.lib.exception.NearNetWorkException;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.utils.CommonUtil;

import rx.Subscriber;

/**
 * Subscriber with the shared handling: errors are logged, a not-logged-in answer from the server
 * sends the user back to the login screen once (only while a user is still logged in), and
 * {@link #onFinally()} runs once the stream ends either way (completed or failed). Subclasses
 * override what they need.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    private final Context subscriberContext;

    public DefaultSubscriber(Context context) {
        this.subscriberContext = context;
    }

    @Override
    public void onCompleted() {
        onFinally();
    }

    @Override
    public void onError(Throwable e) {
        NearLogger.e(e, "subscriber got an error");
        if (e instanceof NearNetWorkException && ((NearNetWorkException) e).isNoLoginError()
                && UserCache.getInstance(subscriberContext).hasLogin()) {
            CommonUtil.clearAndReLogin(subscriberContext);
        }
        onFinally();
    }

    @Override
    public void onNext(T t) {
    }

    /** Runs after onCompleted or onError. */
    protected void onFinally() {
    }
}
