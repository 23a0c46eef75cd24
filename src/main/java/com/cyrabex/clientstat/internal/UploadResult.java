package com.cyrabex.clientstat.internal;

/**
 * The statistics server's answer to an upload: respcd "0000" means the file was taken.
 */
public class UploadResult {

    private String respcd;
    private String respmsg;

    public boolean isUploadSuccess() {
        return "0000".equals(respcd);
    }

    @Override
    public String toString() {
        return "UploadResult{respcd='" + respcd + "', respmsg='" + respmsg + "'}";
    }
}
