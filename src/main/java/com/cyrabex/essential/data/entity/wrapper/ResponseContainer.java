/*
 * Holds the response code, error text and message, and answers the IRetrofitResult checks from
 * respcd alone.
 */
package com.cyrabex.essential.data.entity.wrapper;

import com.cyrabex.base.lib.network.handler.IRetrofitResult;

public class ResponseContainer implements IRetrofitResult {

    public String respcd;
    public String resperr;
    public String respmsg;

    @Override
    public boolean isSuccess() {
        return "0000".equalsIgnoreCase(respcd);
    }

    @Override
    public boolean isNoLoginError() {
        // True when respcd matches either of two codes, ignoring case; as in isSuccess, a null
        // respcd gives false.
        return "2002".equalsIgnoreCase(respcd) | "2100".equalsIgnoreCase(respcd);
    }

    @Override
    public String getResponseCode() {
        return respcd;
    }

    @Override
    public String getResponseMsg() {
        return respmsg;
    }

    @Override
    public String getResponseError() {
        return resperr;
    }
}
