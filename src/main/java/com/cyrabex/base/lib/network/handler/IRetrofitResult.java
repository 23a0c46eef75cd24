package com.cyrabex.base.lib.network.handler;

/**
 * The envelope of a server answer.
 */
public interface IRetrofitResult {
    boolean isSuccess();

    boolean isNoLoginError();

    String getResponseCode();

    String getResponseMsg();

    String getResponseError();
}
