package com.cyrabex.base.lib.log.task;

import android.content.Context;

import com.cyrabex.base.lib.log.CyrabexLogLibrary;
import com.cyrabex.base.lib.log.LogConfig;
import com.cyrabex.base.lib.log.LogFileManager;
import com.cyrabex.base.lib.log.LogUploadManager;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.NetUtil;

import java.io.File;

/**
 * Hands the current log file over and uploads every waiting log file; a file the server took is
 * deleted, a failed one waits for the next run (or its expiry). Nothing is sent without a network,
 * or off Wi-Fi when LogConfig.OnlyUploadUnderWifi.
 */
public class UploadLogTask implements Runnable {

    private final Context context;
    private final CyrabexLogLibrary library;

    public UploadLogTask(Context context, CyrabexLogLibrary library) {
        this.context = context.getApplicationContext();
        this.library = library;
    }

    @Override
    public void run() {
        if (!NetUtil.isNetAvailable(context)
                || (LogConfig.OnlyUploadUnderWifi && !NetUtil.isWifiConnect(context))) {
            NearLogger.d("no suitable network, log upload skipped.");
            return;
        }
        LogFileManager manager = LogFileManager.getInstance();
        manager.rollLogFile();
        for (File file : manager.getWaitingLogFiles()) {
            if (LogUploadManager.uploadLogFile(file).isUploadSuccess()) {
                if (!file.delete()) {
                    NearLogger.e("delete uploaded log file '%s' failed.", file.getName());
                }
            } else {
                NearLogger.w("upload log file '%s' failed.", file.getName());
            }
        }
    }
}
