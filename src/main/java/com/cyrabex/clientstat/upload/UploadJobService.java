package com.cyrabex.clientstat.upload;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.cyrabex.clientstat.ClientStat;

/**
 * The periodic upload job (id 250) set by TimingUpload: uploads the event files off the main
 * thread; a failed run is retried by the scheduler.
 */
public class UploadJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(() -> {
            boolean success = ClientStat.getInstance().uploadEventFiles(getApplicationContext());
            jobFinished(params, !success);
        }, "clientstat-upload").start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
