/*
 * Computes one cutoff time from the library's expire period and deletes each file returned by
 * getWaitingLogFiles that was last modified before it; other files in the log directory are not
 * looked at.
 */
package com.cyrabex.base.lib.log.task;

import android.content.Context;

import com.cyrabex.base.lib.log.CyrabexLogLibrary;
import com.cyrabex.base.lib.log.LogFileManager;
import com.cyrabex.base.lib.utils.NearLogger;

import java.io.File;

/**
 * Deletes the waiting log files last written more than the library's expire period (days) ago.
 */
public class CleanExpireLogFileTask implements Runnable {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Context context;
    private final CyrabexLogLibrary library;

    public CleanExpireLogFileTask(Context context, CyrabexLogLibrary library) {
        this.context = context;
        this.library = library;
    }

    @Override
    public void run() {
        // Example: a 7-day period gives a cutoff 7 × 86,400,000 = 604,800,000 ms before now; DAY
        // is long, so the product is computed in long and large periods do not overflow int.
        long limit = System.currentTimeMillis() - library.getExpirePeriod() * DAY;
        for (File file : LogFileManager.getInstance().getWaitingLogFiles()) {
            // A file that cannot be deleted is only logged and stays for the next run.
            if (file.lastModified() < limit && !file.delete()) {
                NearLogger.e("delete expired log file '%s' failed.", file.getName());
            }
        }
    }
}
