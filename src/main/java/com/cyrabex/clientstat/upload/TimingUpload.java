/*
 * Sets up a repeating upload of cached event files rather than judging each file. The first
 * isSatisfied call hands the start time and period to PlatformCompat. On Lollipop and later,
 * PlatformCompat registers a JobScheduler job for UploadJobService; on older releases it sets a
 * repeating RTC_WAKEUP alarm that starts UploadEventFileIntentService. Later calls only return
 * false, so this strategy never asks for an immediate upload.
 */
package com.cyrabex.clientstat.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.cyrabex.clientstat.utils.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * description: 定时上传。<br/>
 */
public class TimingUpload implements UploadStrategy {
    private static final String TAG = "TimingUpload";
    /**
     * upload period: 86400000ms = 24 hours = one day.
     */
    private static final int DEFAULT_UPLOAD_PERIOD = 1000 * 60 * 60 * 24;
    
    /**
     * Set by the first isSatisfied call, so the platform scheduler is asked only once per
     * instance.
     */
    private volatile boolean isSetAlarmTask = false;
    
    private Context context;
    private Date firstTime;
    /**
     * Interval in milliseconds, used both as the job period and as the alarm interval.
     */
    private int period;
    
    public TimingUpload(Context context, Date firstTime, int period) {
        if (context == null) {
            throw new IllegalArgumentException("the context must not be null.");
        }
    
        // With no start time given, it defaults to 23:00:00 of the current day, and the
        // milliseconds stay as they are now.
        if (firstTime == null) {
            Calendar currentTime = Calendar.getInstance();
            currentTime.set(Calendar.HOUR_OF_DAY, 23);
            currentTime.set(Calendar.MINUTE, 0);
            currentTime.set(Calendar.SECOND, 0);
        
            firstTime = currentTime.getTime();
        }
    
        // A zero or negative period falls back to DEFAULT_UPLOAD_PERIOD, one day.
        if (period <= 0) {
            period = DEFAULT_UPLOAD_PERIOD;
        }
    
        this.context = context;
        this.firstTime = firstTime;
        this.period = period;
    }
    
    @Override
    public boolean isSatisfied(File file) {
        if (!isSetAlarmTask) {
            isSetAlarmTask = true;
            PlatformCompat.scheduleUploadJob(context, firstTime, period);
        }
        // Always false: uploads are left to the scheduled job or alarm, not triggered by this
        // check.
        return false;
    }
    
    static class PlatformCompat {
        private PlatformCompat() { }
        
        /**
         * On Lollipop and later the job needs any network and repeats every period, and firstTime
         * is not used there; below Lollipop, firstTime sets the first alarm trigger.
         */
        static void scheduleUploadJob(Context context, Date firstTime, int period) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ComponentName componentName = new ComponentName(context, UploadJobService.class);
                JobInfo.Builder builder = new JobInfo.Builder(250, componentName);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On N and later the flex window equals the period, so each run may fall
                    // anywhere inside its interval.
                    builder.setPeriodic(period, period);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setPeriodic(period);
                }
    
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler == null) {
                    Logger.e(TAG, "the job scheduler is null.");
                    return;
                }
    
                try {
                    int scheduleResult = jobScheduler.schedule(builder.build());
                    // schedule returns RESULT_FAILURE when the job is refused; any other result
                    // means it was accepted.
                    if (scheduleResult == JobScheduler.RESULT_FAILURE) {
                        Logger.e(TAG, "start upload file job scheduler failed, please check.");
                    } else {
                        Logger.d(TAG, "start upload file job scheduler success.");
                    }
                } catch (Exception e) {
                    // Any exception from schedule is logged and swallowed, so isSatisfied still
                    // returns normally.
                    e.printStackTrace();
                    Logger.e(TAG, "start upload file job scheduler error: %s", e.getMessage());
                }
            } else {
                // The alarm fires a PendingIntent built from UploadEventFileIntentService's
                // calling intent, with request code 0.
                PendingIntent alarmIntent = PendingIntent.getService(context, 0,
                    UploadEventFileIntentService.getCallingIntent(context), 0);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null) {
                    Logger.e(TAG, "the alarm manager is null.");
                    return;
                }
    
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setWindow(AlarmManager.RTC_WAKEUP, firstTime.getTime(), period, alarmIntent);
                }
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime.getTime(), period, alarmIntent);
                Logger.d(TAG, "set one repeat alarm task, first start at %s, and the interval time is %d",
                    firstTime.toString(), period);
            }
        }
    }
}
