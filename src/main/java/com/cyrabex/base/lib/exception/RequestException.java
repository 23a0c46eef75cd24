package com.cyrabex.base.lib.exception;

/**
 * A request failed; the message is meant for the user.
 */
public class RequestException extends BaseException {

    public RequestException(String message) {
        super(message);
    }
}
