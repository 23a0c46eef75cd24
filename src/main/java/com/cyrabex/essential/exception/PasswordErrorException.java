package com.cyrabex.essential.exception;

/**
 * Login refused because of a wrong password (server code 2101).
 */
public class PasswordErrorException extends RuntimeException {

    public PasswordErrorException(String message) {
        super(message);
    }
}
