/*
 * An exception whose getMessage returns the message supplied to whichever constructor was used:
 * the localized string resource from a Context, or the given text.
 */
package com.cyrabex.base.lib.exception;

import android.content.Context;

import com.cyrabex.base.lib.R;

/**
 * 把网络请求json解析成实体时出现异常
 */

public class ParseDomainDataException extends RequestException {

    private String message;
    private String errorMessage;

    public ParseDomainDataException(Context context) {
        super(context.getString(R.string.data_error_please_retry));
        // This field is set only by the Context constructor, so getMessage prefers it over
        // message.
        errorMessage=context.getString(R.string.data_error_please_retry);
    }

    public ParseDomainDataException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String getMessage() {
        // Exactly one of the two fields is set, depending on the constructor used.
        return errorMessage != null ? errorMessage : message;
    }
}
