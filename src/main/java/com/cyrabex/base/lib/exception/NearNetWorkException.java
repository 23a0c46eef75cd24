package com.cyrabex.base.lib.exception;

/**
 * A server answer that reports an error: the server's message and its response code.
 */
public class NearNetWorkException extends RequestException {

    private final String errorCode;
    private final boolean noLoginError;

    public NearNetWorkException(String msg, String code) {
        this(msg, code, false);
    }

    public NearNetWorkException(String msg, String code, boolean noLoginError) {
        super(msg);
        this.errorCode = code;
        this.noLoginError = noLoginError;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Whether the server said the session is not (or no longer) logged in.
     */
    public boolean isNoLoginError() {
        return noLoginError;
    }
}
