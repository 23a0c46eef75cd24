package com.cyrabex.essential.exception;

/**
 * Login refused with a message the user must confirm in a dialog (server code 2102).
 */
public class LoginFailAlertException extends RuntimeException {

    public LoginFailAlertException(String message) {
        super(message);
    }
}
