package com.cyrabex.clientstat.internal;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.clientstat.ClientStat;
import com.cyrabex.clientstat.utils.FileUtils;
import com.cyrabex.clientstat.utils.Logger;

import in.joye.urlconnection.UrlConnectionWrapper;
import in.joye.urlconnection.client.Call;
import in.joye.urlconnection.client.RequestBuilder;
import in.joye.urlconnection.client.RequestType;
import in.joye.urlconnection.client.ResponseWrapper;
import in.joye.urlconnection.mime.TypedFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public final class EventFileUploader {
    
    /**
     * Uploads each existing file as a "stat" multipart part and deletes it once the server reports
     * success. Returns false for a null list, when any upload fails on the network, or when any
     * response body is missing or reports failure.
     */
    public static boolean uploadFiles(List<File> files) {
        boolean isSuccess = false;
        if (files == null) {
            return isSuccess;
        }
    
        // Starts true, so an empty list, or one with only null or missing files, reports success.
        isSuccess = true;
        UrlConnectionWrapper wrapper = UrlConnectionWrapper.getInstance();
        for (File file : files) {
            // Null or missing files are skipped and do not change the result.
            if (file == null || !file.exists()) {
                continue;
            }
        
            // one request per file, so it carries that file's part alone.
            RequestBuilder builder =
                new RequestBuilder(ClientStat.getInstance().getConfig().getServerUrl(), "POST",
                    RequestType.MULTIPART);
            // compress the multi-part request body.
            builder.addHeader("Content-Encoding", "gzip");
            builder.addHeader("Accept-Encoding", "gzip");
            TypedFile multiPartFile = new TypedFile("file", file);
            builder.addMultiPart("stat", multiPartFile);
            Type resultType = new TypeToken<UploadResult>() {
            }.getType();
            Call<UploadResult> call = wrapper.create(builder.build(), resultType);
            // A null response is ignored: isSuccess is unchanged and the file is kept. An
            // IOException, e.g. no network, keeps the file and reports failure.
            try {
                ResponseWrapper<UploadResult> responseWrapper = call.execute();
                if (responseWrapper != null) {
                    UploadResult uploadResult = responseWrapper.getResponseBody();
                    // a missing or unsuccessful result is treated as failed.
                    if (uploadResult == null || !uploadResult.isUploadSuccess()) {
                        isSuccess = false;
                    } else {
                        Logger.d("EventFileUploader", "upload file {'%s'} success, the result is %s.",
                            file.getAbsoluteFile(), uploadResult);
                        // remove the cache file.
                        FileUtils.delete(file);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        
        return isSuccess;
    }
}
