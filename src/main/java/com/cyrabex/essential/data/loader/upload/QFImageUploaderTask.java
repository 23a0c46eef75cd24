/*
 * Uploads the source file as one multipart POST to a fixed server URL through a shared OkHttp
 * client. It can run asynchronously, posting results through a Handler, or synchronously,
 * returning the result. Both paths check the file, refuse a call that has already executed, record
 * the start time, build a fresh call and pass the response through parseResponse. The body is
 * wrapped in CountingRequestBody, whose ProgressListener posts progress. cancel cancels the call
 * and drops the handler, and later callbacks check that handler before posting.
 */
package com.cyrabex.essential.data.loader.upload;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.cyrabex.base.lib.network.OkHttp3Creator;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.constants.ConstValue;
import com.cyrabex.essential.data.loader.LoadException;
import com.cyrabex.essential.data.loader.LoaderTaskCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QFImageUploaderTask extends UploaderTask {

    private OkHttpClient client;

    private Handler handler;

    private Call call;

    private LoaderTaskCallback callback;

    private String uploadUrl = ConstValue.SERVER_UPLOAD_FILE_URL;

    public QFImageUploaderTask(Context context) {
        client = OkHttp3Creator.instance(context).getOkHttp3Client();
    }

    @Override
    public boolean pause() {
        return false;
    }

    @Override
    public boolean restart() {
        return false;
    }

    @Override
    public void cancel() {
        // Before execute has built a call there is nothing to cancel, so this only logs.
        if (call == null) {
            NearLogger.d("the request has not been created, cancel fail.");
            return;
        }
        call.cancel();
        // Every post in this class checks the handler first, so once it is null no error, result
        // or progress reaches the callback.
        handler = null;
    }

    @Override
    public void execute(@NonNull final LoaderTaskCallback callback) {
        if (callback == null) {
            throw new LoadException("the callback is empty.");
        }

        this.callback = callback;

        if (getSourceFile() == null || !getSourceFile().exists()) {
            this.callback.onError(new LoadException("the upload file is null or not exist."));
            return;
        }

        // A call that was built but never run is discarded and rebuilt. A call that has run is
        // never reset, which makes each instance single-use.
        if (call != null) {
            if (call.isExecuted()) {
                this.callback.onError(new LoadException("the request call only can run once."));
                return;
            }
            call.cancel();
            call = null;
        }

        startTime = System.currentTimeMillis();

        createCall();
        // new Handler() binds to the calling thread's Looper, so this path needs a thread with a
        // Looper, and callbacks run back on that thread.
        handler = new Handler();
        this.callback.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler != null) {
                    // OkHttp reports failures on its own thread, and posting moves the error onto
                    // the handler's thread.
                    handler.post(() -> QFImageUploaderTask.this.callback.onError(new LoadException(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Parsing, including reading the whole body, runs on OkHttp's thread, and only
                    // the finished result is posted.
                    final LoaderTaskCallback.LoadResult result = parseResponse(response);
                    endTime = System.currentTimeMillis();
                    // Cost is measured in wall-clock milliseconds from startTime. For example, a
                    // start of 1,000 and an end of 1,450 gives 450.
                    result.setCostTime(endTime - startTime);
                    if (handler != null) {
                        handler.post(() -> QFImageUploaderTask.this.callback.onComplete(result));
                    }
                } catch (LoadException e) {
                    if (handler != null) {
                        handler.post(() -> QFImageUploaderTask.this.callback.onError(e));
                    }
                }
            }
        });
    }

    @Override
    public LoaderTaskCallback.LoadResult execute() throws LoadException {
        if (getSourceFile() == null || !getSourceFile().exists()) {
            throw new LoadException("the upload file is null or not exist.");
        }

        if (call != null) {
            if (call.isExecuted()) {
                throw new LoadException("the request call only can run once.");
            }
            call.cancel();
            call = null;
        }

        startTime = System.currentTimeMillis();

        createCall();
        Response response;
        try {
            // Blocks the calling thread. This path creates no handler, so its progress is posted
            // only if a handler already exists.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw new LoadException(e.getMessage());
        }
        LoaderTaskCallback.LoadResult result = parseResponse(response);
        endTime = System.currentTimeMillis();
        result.setCostTime(endTime - startTime);
        return result;
    }

    private LoaderTaskCallback.LoadResult parseResponse(Response response)
            throws LoadException {
        int responseCode = response.code();
        // Any status other than 200, including other 2xx codes, closes the response unread and
        // throws.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            NearLogger.e("the response code is %s, unnecessary read continue.", responseCode);
            response.close();
            throw new LoadException("the response code is '" + responseCode + "' none 200.");
        } else {
            LoaderTaskCallback.LoadResult result = new LoaderTaskCallback.LoadResult();
            try {
                // string() reads the whole body into memory and closes it. The result holds the
                // raw server text unparsed.
                result.setUploadFileResult(response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
                throw new LoadException("read response body error: " + e.getMessage());
            }
            return result;
        }
    }

    private void createCall() {
        Request request = buildRequest();
        call = client.newCall(request);
    }

    private Request buildRequest() {
        final Request.Builder builder = new Request.Builder();
        final MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();

        Map<String, String> headers = getHeaders();
        // Headers.Builder.add keeps repeated names as separate headers, and the built set replaces
        // the builder's headers as a whole.
        if (headers != null && headers.size() > 0) {
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
            builder.headers(headerBuilder.build());
        }

        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                // Each param becomes a text form field placed before the file part.
                bodyBuilder.addFormDataPart(key, params.get(key));
            }
        }

        RequestBody fileBody = RequestBody.create(mediaType, getSourceFile());
        // The file part uses the field name "file", the file's own name and the shared
        // octet-stream type.
        bodyBuilder.addFormDataPart("file", getSourceFile().getName(), fileBody);

        // Progress counts the whole multipart body, including params and boundaries, so the
        // reported total is larger than the file size.
        builder.post(new CountingRequestBody(bodyBuilder.build(),
                new ProgressListener())).url(uploadUrl);

        return builder.build();
    }

    public class ProgressListener implements CountingRequestBody.RequestListener {
        ProgressListener() {}

        @Override
        public void onRequestProgress(long totalLength, long bytesWritten) {
            // callback is set by the asynchronous execute, and handler is null after cancel. Both
            // are checked before posting.
            if (handler != null && callback != null) {
                handler.post(() -> callback.onProgress(totalLength, bytesWritten));
            }
        }
    }
}
