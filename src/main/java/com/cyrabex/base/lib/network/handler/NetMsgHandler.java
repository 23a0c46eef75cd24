package com.cyrabex.base.lib.network.handler;

import android.content.Context;

import com.cyrabex.base.lib.R;
import com.cyrabex.base.lib.exception.NearNetWorkException;
import com.cyrabex.base.lib.utils.TextUtils;

import rx.Subscriber;

/**
 * Checks a server envelope inside Observable.create. A failed envelope ends the stream with a
 * NearNetWorkException carrying the server's message and code: it is thrown, so the caller's
 * following onNext is never reached and Observable.create turns it into onError. For a
 * not-logged-in envelope the exception's isNoLoginError() is true, so a subscriber can send the
 * user back to login.
 */
public class NetMsgHandler {

    private final Context context;

    private NetMsgHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NetMsgHandler getHandler(Context context) {
        return new NetMsgHandler(context);
    }

    /**
     * Returns normally for a successful envelope; otherwise throws.
     *
     * @throws NearNetWorkException for a missing, failed or not-logged-in envelope
     */
    public void handleError(Subscriber<?> subscriber, IRetrofitResult result) {
        if (result == null) {
            throw new NearNetWorkException(context.getString(R.string.data_error_please_retry), "-1");
        }
        if (result.isSuccess()) {
            return;
        }
        String msg = result.getResponseMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = result.getResponseError();
        }
        if (TextUtils.isEmpty(msg)) {
            msg = context.getString(R.string.data_error_please_retry);
        }
        throw new NearNetWorkException(msg, result.getResponseCode(), result.isNoLoginError());
    }
}
