/*
 * Unchecked error thrown by Router.getService when a service is neither registered nor covered by
 * a not-found invoker.
 */
package com.cyrabex.component.lib.exception;

public class NotFoundServiceException extends RuntimeException{

    public NotFoundServiceException(String message) {
        super(message);
    }
}
