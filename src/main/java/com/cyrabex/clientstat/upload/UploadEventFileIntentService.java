/*
 * Runs the event-file upload when started by its intent; onHandleIntent runs on the IntentService
 * worker thread, keeping the upload off the main thread, and its result is not used.
 */
package com.cyrabex.clientstat.upload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cyrabex.clientstat.ClientStat;

/**
 * The upload run by TimingUpload's alarm before Lollipop.
 */
public class UploadEventFileIntentService extends IntentService {

    public UploadEventFileIntentService() {
        super("UploadEventFileIntentService");
    }

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, UploadEventFileIntentService.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ClientStat.getInstance().uploadEventFiles(getApplicationContext());
    }
}
