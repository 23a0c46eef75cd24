/*
 * Holds the log server's reply to an upload, filled by Gson from the fields respcd, succ, fail and
 * resperr, or built by hand when nothing usable came back.
 */
package com.cyrabex.base.lib.log.entity;

/**
 * The result of a log upload: respcd "0000" is success; succ and fail count the parts.
 */
public class Response {

    private String respcd;
    private String succ;
    private String fail;
    private String resperr;

    public String getRespcd() {
        return respcd;
    }

    public void setRespcd(String respcd) {
        this.respcd = respcd;
    }

    public String getSucc() {
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    public String getFail() {
        return fail;
    }

    public void setFail(String fail) {
        this.fail = fail;
    }

    public String getResperr() {
        return resperr;
    }

    public void setResperr(String resperr) {
        this.resperr = resperr;
    }

    /**
     * Only the exact code "0000" counts; null or any other code, such as the locally set "1001",
     * is a failure.
     */
    public boolean isUploadSuccess() {
        return "0000".equals(respcd);
    }
}
