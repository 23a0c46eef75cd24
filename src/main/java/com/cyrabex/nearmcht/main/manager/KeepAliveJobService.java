/*
 * A JobService whose job starts and ends at once: it only logs, so its purpose is to have the
 * system wake the process on its schedule.
 */
package com.cyrabex.nearmcht.main.manager;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.cyrabex.base.lib.utils.NearLogger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class KeepAliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        NearLogger.d("----onStartJob-----");
        // Returning false tells the system the work is already done, so no jobFinished call is
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        NearLogger.d("----onStopJob-----");
        // Returning true asks the system to reschedule the job if it is stopped early.
        return true;
    }
}
