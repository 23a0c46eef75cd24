package com.cyrabex.base.lib.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * The log library: writes lines to the log file and, once started with {@link #init(Context)},
 * sets a repeating alarm (LogConfig.LogUploadPeriod) whose broadcast AlarmTaskReceiver answers by
 * uploading the logs and deleting the expired ones.
 */
public class CyrabexLogLibrary {

    private static volatile CyrabexLogLibrary instance;

    private final int expirePeriod;
    private final long uploadPeriod;

    private CyrabexLogLibrary(Builder builder) {
        this.expirePeriod = builder.expirePeriod;
        this.uploadPeriod = builder.uploadPeriod;
    }

    /**
     * The app's library, with the periods of LogConfig.
     */
    public static CyrabexLogLibrary getInstance() {
        if (instance == null) {
            synchronized (CyrabexLogLibrary.class) {
                if (instance == null) {
                    instance = new Builder().build();
                }
            }
        }
        return instance;
    }

    /**
     * Days a waiting log file is kept.
     */
    public int getExpirePeriod() {
        return expirePeriod;
    }

    public long getUploadPeriod() {
        return uploadPeriod;
    }

    /**
     * Sets the upload alarm (when LogConfig.IsAutoUploadLog); setting it again replaces it.
     */
    public void init(Context context) {
        if (!LogConfig.IsAutoUploadLog) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + uploadPeriod,
                    uploadPeriod, alarmIntent(context));
        }
    }

    /**
     * Appends a line to the log file, off the calling thread.
     */
    public void log(final String line) {
        if (line != null) {
            AsyncTaskExecutors.executeTask(() -> LogFileManager.getInstance().appendLine(line));
        }
    }

    /**
     * Stops the upload alarm.
     */
    public void releaseRes(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(alarmIntent(context));
        }
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, AlarmTaskReceiver.class);
        intent.setAction(AlarmTaskReceiver.ACTION_LOG_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, flags);
    }

    public static class Builder {
        private int expirePeriod = LogConfig.LogExpirePeriod;
        private long uploadPeriod = LogConfig.LogUploadPeriod;

        public Builder expirePeriod(int days) {
            this.expirePeriod = days;
            return this;
        }

        public Builder uploadPeriod(long millis) {
            this.uploadPeriod = millis;
            return this;
        }

        public CyrabexLogLibrary build() {
            return new CyrabexLogLibrary(this);
        }
    }
}
