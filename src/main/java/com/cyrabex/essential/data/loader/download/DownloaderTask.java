/*
 * Holds the shared state of a download task: source URL, target directory and file name, callback
 * and handler. Subclasses fill the locations through chained setters and supply default locations.
 * They report status by calling notifyHandler with a code and a Bundle. DownloadHandler reads that
 * Bundle under fixed keys and calls the matching callback method on its own thread. Subclasses set
 * startTime and endTime so a cost time can be computed.
 */
package com.cyrabex.essential.data.loader.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.cyrabex.base.lib.utils.FileUtil;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.data.loader.LoadException;
import com.cyrabex.essential.data.loader.LoaderTask;
import com.cyrabex.essential.data.loader.LoaderTaskCallback;
import com.cyrabex.essential.data.loader.LoaderTaskCallback.LoadResult;

import java.io.File;

/**
 * Common abstract implement of the Downloader Task
 */
public abstract class DownloaderTask implements LoaderTask {

    private String destDlFileUrl;
    private String storeFileDir;
    private String storeFileName;
    private LoaderTaskCallback callback;
    /**
     * Set by the subclass before an async run and cleared on cancel; while it is null,
     * notifyHandler drops every status message.
     */
    DownloadHandler handler;

    /**
     * Epoch milliseconds written by the subclass; endTime minus startTime becomes the cost time in
     * a LoadResult.
     */
    long startTime = 0;
    long endTime = 0;

    public DownloaderTask downloadUrl(String url) {
        this.destDlFileUrl = url;
        return this;
    }

    public DownloaderTask storeFileDir(String dir) {
        this.storeFileDir = dir;
        return this;
    }

    public DownloaderTask storeFileName(String fileName) {
        this.storeFileName = fileName;
        return this;
    }

    DownloaderTask setCallback(LoaderTaskCallback listener) {
        this.callback = listener;
        return this;
    }

    public String getDestDlFileUrl() {
        return destDlFileUrl;
    }

    public String getStoreFileDir() {
        return storeFileDir;
    }

    public String getStoreFileName() {
        return storeFileName;
    }

    public LoaderTaskCallback getCallback() {
        return callback;
    }

    // 获取下载文件将保存到本地的File
    protected File getStoreFile() {
        // An empty dir or name falls back to the subclass default and is written back into the
        // field, so later calls and getters see the resolved value.
        if (TextUtils.isEmpty(storeFileDir)) {
            storeFileDir = getDefaultStoreDir();
        }
        if (TextUtils.isEmpty(storeFileName)) {
            storeFileName = getDefaultStoreFileName();
        }
        File storeFile = new File(storeFileDir, storeFileName);
        FileUtil.createFileIfNotExist(storeFile);
        return storeFile;
    }

    // 通知Handler任务的执行状态、结果
    void notifyHandler(int what, Bundle bundle) {
        // Read once, as cancel() may clear the field from another thread.
        DownloadHandler handler = this.handler;
        if (handler != null) {
            // Message.obtain reuses a pooled message. bundle may be null, as for start code 0,
            // whose handling reads no data.
            Message message = Message.obtain();
            message.what = what;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    protected abstract String getDefaultStoreFileName();

    protected abstract String getDefaultStoreDir();

    /**
     * 将任务状态分发给回调：0开始，1进度，2错误，3完成
     */
    static class DownloadHandler extends Handler {

        private LoaderTaskCallback callback;

        /**
         * Handler's no-argument constructor binds to the Looper of the creating thread, so every
         * callback method runs on that thread.
         */
        public DownloadHandler(LoaderTaskCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null callback turns every message into a no-op; codes outside 0 to 3 are ignored.
            if (callback != null) {
                switch (msg.what) {
                    case 0:
                        dispatchStart();
                        break;
                    case 1:
                        dispatchProgress(msg.getData());
                        break;
                    case 2:
                        dispatchError(msg.getData());
                        break;
                    case 3:
                        dispatchComplete(msg.getData());
                        break;
                    default:
                        break;
                }
            }
        }

        private void dispatchComplete(Bundle data) {
            // A Bundle without complete_data yields null, which is passed to onComplete unchanged.
            Parcelable parcelable = data.getParcelable("complete_data");
            LoadResult result = (LoadResult) parcelable;
            callback.onComplete(result);
        }

        private void dispatchError(Bundle data) {
            // The default turns both a missing key and a stored null message into an empty string.
            String errorMsg = data.getString("error_msg", "");
            callback.onError(new LoadException(errorMsg));
        }

        private void dispatchProgress(Bundle data) {
            long totalLen = data.getLong("total_len", 0);
            long readLen = data.getLong("read_len", 0);

            callback.onProgress(totalLen, readLen);
        }

        private void dispatchStart() {
            callback.onStart();
        }
    }
}
