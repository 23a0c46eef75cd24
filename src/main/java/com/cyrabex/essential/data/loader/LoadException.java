/*
 * Carries a load failure message, optionally with a code; it is unchecked, since OkHttpDLTask
 * throws it undeclared.
 */
package com.cyrabex.essential.data.loader;

import com.cyrabex.base.lib.exception.BaseException;

/**
 * Exception of the load process
 */
public class LoadException extends BaseException {

    public LoadException(String message) {
        super(message);
    }

    public LoadException(int code, String message) {
        super(code, message);
    }
}
