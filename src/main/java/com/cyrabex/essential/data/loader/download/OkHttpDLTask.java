/*
 * Downloads one URL with OkHttp into a file. The async path runs on OkHttp's worker thread and
 * sends status through a DownloadHandler; the blocking path runs in the caller's thread and
 * returns the LoadResult. Both build a GET call from the stored URL, refuse a call that already
 * ran, and share writeResponseToFile, which accepts only HTTP 200 and streams the body into the
 * file from getStoreFile. cancel stops the call and clears the callback, locations and handler,
 * after which no status is delivered.
 */
package com.cyrabex.essential.data.loader.download;

import android.content.Context;
import android.os.Bundle;

import com.cyrabex.base.lib.network.OkHttp3Creator;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.SecurityUtil;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.data.loader.LoadException;
import com.cyrabex.essential.data.loader.LoaderTaskCallback;
import com.cyrabex.essential.data.loader.LoaderTaskCallback.LoadResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Info of download with OKHttp.
 * PS：确认文件下载完毕后的保存目录、文件名，若不指定默认路径、文件名；
 */
public class OkHttpDLTask extends DownloaderTask {

    private OkHttpClient httpClient;
    private Call call;
    private Context context;

    public OkHttpDLTask(Context context) {
        this.context = context;
        this.httpClient = OkHttp3Creator.instance(context).getOkHttp3Client();
    }

    @Override
    public boolean pause() {
        // Pause and restart are not supported; both always return false.
        return false;
    }

    @Override
    public boolean restart() {
        return false;
    }

    @Override
    public void cancel() {
        // Before execute has created a call there is nothing to stop, so nothing is cleared and
        // the task keeps its settings.
        if (call == null) {
            NearLogger.d("the request has not been created, cancel fail.");
            return;
        }
        call.cancel();

        // With the handler cleared after call.cancel, any OkHttp callback that still arrives skips
        // notifyHandler, so the caller hears nothing more.
        setCallback(null);
        downloadUrl(null);
        storeFileDir(null);
        storeFileName(null);
        handler = null;
    }

    @Override
    public void execute(final LoaderTaskCallback callback) {
        // A null callback throws at once. An empty URL instead reports through onError on the
        // calling thread, before any handler exists and without onStart.
        if (callback == null) {
            throw new LoadException("the callback is empty.");
        }

        setCallback(callback);

        if (TextUtils.isEmpty(getDestDlFileUrl())) {
            callback.onError(new LoadException("the download url is empty."));
        } else {

            // A call that already ran cannot be reused, and enqueue marks it as run, so a second
            // execute on the same task fails. A call that was created but never run is cancelled
            // and replaced.
            if (call != null) {
                if (call.isExecuted()) {
                    callback.onError(new LoadException("the request call only can run once."));
                    return;
                } else {
                    call.cancel();
                    call = null;
                }
            }

            // Created on the thread that calls execute, which therefore needs a Looper; all
            // callback methods then run on that thread.
            handler = new DownloadHandler(callback);

            startTime = System.currentTimeMillis();
            createCall();

            // The start message is queued before enqueue, so onStart reaches the handler ahead of
            // any progress or error.
            notifyHandler(0, null);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (handler != null) {
                        Bundle data = new Bundle();
                        data.putString("error_msg", e.getMessage());
                        notifyHandler(2, data);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on OkHttp's worker thread, so the file write happens off the caller's
                    // thread; only a LoadException becomes an error message.
                    try {
                        writeResponseToFile(response, getStoreFile(), handler);
                    } catch (LoadException e) {
                        if (handler != null) {
                            Bundle data = new Bundle();
                            data.putString("error_msg", e.getMessage());
                            notifyHandler(2, data);
                        }
                    }
                }
            });
        }
    }

    @Override
    public LoadResult execute() throws LoadException {

        if (TextUtils.isEmpty(getDestDlFileUrl())) {
            throw new LoadException("the download url is empty.");
        }

        if (call != null) {
            if (call.isExecuted()) {
                throw new LoadException("the request call only can run once.");
            } else {
                call.cancel();
                call = null;
            }
        }

        createCall();

        startTime = System.currentTimeMillis();
        // The store file is resolved and created before the request runs, so it exists even if the
        // request fails.
        File file = getStoreFile();
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw new LoadException(e.getMessage());
        }
        // A null handler stops writeResponseToFile from sending messages. The result is built here
        // instead, and its cost time covers file setup, the request and the write.
        writeResponseToFile(response, file, null);
        endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        String downloadFilePath = file.getAbsolutePath();

        LoadResult loadResult = new LoadResult();
        loadResult.setCostTime(costTime);
        loadResult.setDownloadFilePath(downloadFilePath);
        return loadResult;
    }

    private void createCall() {
        Request request = buildRequest();
        call = httpClient.newCall(request);
    }

    private Request buildRequest() {
        return new Request.Builder()
                .get()
                .url(getDestDlFileUrl())
                .build();
    }

    /**
     * 将响应内容写入文件，并通知下载进度与结果
     */
    private void writeResponseToFile(Response response, File file, DownloadHandler handler) throws LoadException {
        final int responseCode = response.code();
        // Only 200 counts as success; any other code, other 2xx codes included, closes the
        // response and throws.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            long totalLen = response.body().contentLength();
            int readLen = 0;

            InputStream ins = response.body().byteStream();
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            try {
                bis = new BufferedInputStream(ins);
                fos = new FileOutputStream(file);

                // Each read fills up to 1 MiB and sends one progress message. If every read fills
                // the buffer, a 2621440-byte body gives three messages, with read_len 1048576,
                // 2097152 and 2621440.
                byte[] buffer = new byte[1024 * 1024];
                int len = 0;
                while ((len = bis.read(buffer)) != -1) {
                    readLen += len;
                    fos.write(buffer, 0, len);

                    if (handler != null) {
                        Bundle data = new Bundle();
                        data.putLong("total_len", totalLen);
                        data.putLong("read_len", readLen);

                        notifyHandler(1, data);
                    }
                }
                fos.flush();

                // Completion goes out only on the async path. endTime is set here because that
                // path has no other place to stop the clock.
                if (handler != null) {
                    endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    String downloadFilePath = file.getAbsolutePath();

                    LoadResult loadResult = new LoadResult();
                    loadResult.setCostTime(costTime);
                    loadResult.setDownloadFilePath(downloadFilePath);

                    Bundle data = new Bundle();
                    data.putParcelable("complete_data", loadResult);
                    notifyHandler(3, data);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new LoadException(e.getMessage());
            } finally {
                // Each close has its own try, so a failure closing one stream still lets the
                // others close.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (ins != null) {
                        ins.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            NearLogger.e("the response code is %s, unnecessary read continue.", responseCode);
            response.close();
            throw new LoadException("the response code is '" + responseCode + "' not 200.");
        }
    }

    @Override
    protected String getDefaultStoreFileName() {
        String destDlFileUrl = getDestDlFileUrl();

        String fileName = null;
        // Takes the text after the last slash with spaces removed, so a/b c.apk gives bc.apk, and
        // a query such as f.apk?v=2 stays in the name. A URL with no slash, with its last slash at
        // position 0, or ending in a slash falls back to the MD5 of the whole URL.
        int index = destDlFileUrl.lastIndexOf("/");
        if (index > 0 && index < destDlFileUrl.length() - 1) {
            fileName = destDlFileUrl.substring(index + 1).replace(" ", "");
        } else {
            fileName = SecurityUtil.getMD5(destDlFileUrl);
        }
        return fileName;
    }

    @Override
    protected String getDefaultStoreDir() {
        return context.getCacheDir().getAbsolutePath();
    }
}
