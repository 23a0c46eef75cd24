package com.cyrabex.base.lib.log;

import com.cyrabex.base.lib.log.entity.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;

/**
 * Uploads a log file to the log server (LogConfig.LogUploadUrl2) through HttpEngine. Runs on the
 * calling thread.
 */
public class LogUploadManager {

    private LogUploadManager() {
    }

    /**
     * @return the server's result; a failed one (respcd "1001") when nothing could be sent
     */
    public static Response uploadLogFile(File file) {
        String result = new HttpEngine().postFile(file);
        Response response = null;
        if (result != null) {
            try {
                response = new Gson().fromJson(result, Response.class);
            } catch (JsonParseException e) {
                response = null;
            }
        }
        if (response == null) {
            response = new Response();
            response.setRespcd("1001");
            response.setFail("1");
            response.setResperr(file == null || !file.exists() ? "file not exist" : "upload failed");
        }
        return response;
    }
}
