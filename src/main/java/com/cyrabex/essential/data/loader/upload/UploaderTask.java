/*
 * Base for upload tasks. Fluent setters collect the source file, form params and headers, which
 * subclasses read when building requests. startTime and endTime are set by subclasses to compute
 * the cost. The params and headers maps belong to each instance, and a repeated key overwrites the
 * earlier value.
 */
package com.cyrabex.essential.data.loader.upload;

import com.cyrabex.essential.data.loader.LoaderTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

public abstract class UploaderTask implements LoaderTask {

    /**
     * Static and shared by every task as the media type of the file part.
     */
    static MediaType mediaType = MediaType.parse("application/octet-stream");
    long startTime = 0;
    long endTime = 0;
    private Map<String, String> params = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private File sourceFile = null;

    public UploaderTask sourceFile(File file) {
        sourceFile = file;
        return this;
    }

    public UploaderTask sourceFilePath(String pathName) {
        File file = new File(pathName);
        return sourceFile(file);
    }

    public UploaderTask addParams(Map<String, String> params) {
        // Entries replace earlier ones with the same key, and a null map throws
        // NullPointerException.
        this.params.putAll(params);
        return this;
    }

    public UploaderTask addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public UploaderTask addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    /**
     * get all customer params that user set
     *
     * @return post params
     */
    public Map<String, String> getParams() {
        // Returns the live map, so changes made by callers reach the request.
        return params;
    }

    public File getSourceFile() {
        return sourceFile;
    }

    /**
     * get all customer headers that user set
     *
     * @return add headers
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

}
