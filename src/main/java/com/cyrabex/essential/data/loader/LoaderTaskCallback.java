/*
 * Defines the callbacks a loader task reports through (start, progress, completion and error) and
 * the LoadResult handed over on completion. LoadResult is Parcelable so it can travel inside a
 * Bundle; DownloaderTask's handler takes it out of a message before calling onComplete.
 */
package com.cyrabex.essential.data.loader;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * Common callback of the download process
 */
public interface LoaderTaskCallback {

    /**
     * note: the implement class of onStart()、onProgress()、onComplete()、onError() should be run in UI thread.
     */
    void onStart();

    /**
     * totalSize comes first and currentSize, the bytes handled so far, second. The downloader
     * passes the response content length as totalSize, and OkHttp gives -1 when that length is
     * unknown.
     */
    void onProgress(long totalSize, long currentSize);

    void onComplete(LoadResult loadResult);

    void onError(LoadException cause);

    class LoadResult implements Parcelable {
        private long costTime;
        private String uploadFileResult;
        private String downloadFilePath;

        public long getCostTime() {
            return costTime;
        }

        public void setCostTime(long costTime) {
            this.costTime = costTime;
        }

        /**
         * Stays null for downloads, which set only costTime and downloadFilePath.
         */
        @Nullable
        public String getUploadFileResult() {
            return uploadFileResult;
        }

        public void setUploadFileResult(String uploadFileResult) {
            this.uploadFileResult = uploadFileResult;
        }

        @Nullable
        public String getDownloadFilePath() {
            return downloadFilePath;
        }

        public void setDownloadFilePath(String downloadFilePath) {
            this.downloadFilePath = downloadFilePath;
        }

        @Override
        public String toString() {
            return "LoadResult{" +
                    "costTime=" + costTime +
                    ", uploadFileResult='" + uploadFileResult + '\'' +
                    ", downloadFilePath='" + downloadFilePath + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes a long, then two strings; the Parcel constructor must read them back in
            // exactly this order, or the fields come back shifted.
            dest.writeLong(this.costTime);
            dest.writeString(this.uploadFileResult);
            dest.writeString(this.downloadFilePath);
        }

        public LoadResult() {
        }

        protected LoadResult(Parcel in) {
            this.costTime = in.readLong();
            this.uploadFileResult = in.readString();
            this.downloadFilePath = in.readString();
        }

        /**
         * Lets Parcel and Bundle rebuild a LoadResult, as when the handler reads complete_data
         * back out of a message.
         */
        public static final Creator<LoadResult> CREATOR = new Creator<LoadResult>() {
            public LoadResult createFromParcel(Parcel parcel) {
                return new LoadResult(parcel);
            }

            public LoadResult[] newArray(int size) {
                return new LoadResult[size];
            }
        };
    }
}
