/*
 * Reacts to the log-task broadcast by queuing an upload task and then an expired-file cleanup task
 * on the shared single-thread executor. Because that executor runs one task at a time, the cleanup
 * starts only after the upload finishes.
 */
package com.cyrabex.base.lib.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrabex.base.lib.log.task.CleanExpireLogFileTask;
import com.cyrabex.base.lib.log.task.UploadLogTask;

public class AlarmTaskReceiver extends BroadcastReceiver {

	private static final String TAG = "AlarmTaskReceiver";

	public static final String ACTION_LOG_TASK = "in.haojin.nearbymerchant.action_log_task";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is compared without regard to case, and a null intent is ignored.
		if (intent != null && ACTION_LOG_TASK.equalsIgnoreCase(intent.getAction())) {
			Log.d(TAG, "onReceive: start run log task!");
			AsyncTaskExecutors.executeTask(new UploadLogTask(context, CyrabexLogLibrary.getInstance()));
			AsyncTaskExecutors.executeTask(new CleanExpireLogFileTask(context, CyrabexLogLibrary.getInstance()));
		}
	}
}
