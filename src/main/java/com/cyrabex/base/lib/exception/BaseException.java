package com.cyrabex.base.lib.exception;

/**
 * Unchecked base of the app's own errors, with an optional numeric code (0 when not given).
 */
public class BaseException extends RuntimeException {

    private int code;

    public BaseException(String message) {
        super(message);
    }

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
