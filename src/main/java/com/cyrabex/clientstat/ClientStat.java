package com.cyrabex.clientstat;

import android.content.Context;

import com.cyrabex.clientstat.internal.EventFileUploader;
import com.cyrabex.clientstat.upload.TimingUpload;
import com.cyrabex.clientstat.upload.UploadStrategy;
import com.cyrabex.clientstat.utils.Logger;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event statistics: each event is appended as one JSON line ({"event", "time", "params"}) to the
 * current event file in filesDir/clientstat. The upload strategy (daily TimingUpload) is asked
 * after every event; an upload first closes the current file, then sends every closed file
 * (EventFileUploader deletes each one the server took).
 */
public final class ClientStat {

    private static final String TAG = "ClientStat";
    private static final String DIR = "clientstat";
    private static final String CURRENT_FILE = "events.current";
    private static final String FILE_PREFIX = "events_";
    private static final String FILE_SUFFIX = ".stat";

    private static final ClientStat INSTANCE = new ClientStat();

    /**
     * Where the events go. The server URL is the app setting {@link #KEY_SERVER_URL} (in the
     * "clientstat" preferences) when set, else {@link #DEFAULT_SERVER_URL}.
     */
    public static final class Config {
        public static final String PREFS = "clientstat";
        public static final String KEY_SERVER_URL = "server_url";
        public static final String DEFAULT_SERVER_URL = "https://stat.example/app/stat/upload";

        private final Context context;

        Config(Context context) {
            this.context = context;
        }

        public String getServerUrl() {
            if (context == null) {
                return DEFAULT_SERVER_URL;
            }
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
        }
    }

    private final Gson gson = new Gson();
    private Context context;
    private UploadStrategy strategy;

    private ClientStat() {
    }

    public static ClientStat getInstance() {
        return INSTANCE;
    }

    public synchronized Config getConfig() {
        return new Config(context);
    }

    private synchronized void attach(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (context != app) {
            context = app;
            strategy = new TimingUpload(app, null, 0);
        }
    }

    private File dir(Context ctx) {
        return new File(ctx.getFilesDir(), DIR);
    }

    /**
     * Records one event.
     */
    public void onEvent(Context ctx, String eventId, Map<String, String> params) {
        if (ctx == null || eventId == null) {
            return;
        }
        attach(ctx);
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", eventId);
        event.put("time", System.currentTimeMillis());
        event.put("params", params == null ? new LinkedHashMap<String, String>() : params);
        File file;
        synchronized (this) {
            File dir = dir(context);
            if (!dir.exists() && !dir.mkdirs()) {
                Logger.e(TAG, "create '%s' failed.", dir);
                return;
            }
            file = new File(dir, CURRENT_FILE);
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(gson.toJson(event) + "\n");
            } catch (IOException e) {
                Logger.printErrStackTrace(TAG, e, "write event '%s' failed.", eventId);
                return;
            }
        }
        if (strategy.isSatisfied(file)) {
            uploadEventFiles(context);
        }
    }

    /**
     * The event files closed and waiting for upload, oldest first.
     */
    public List<File> getEventFiles(Context ctx) {
        File[] files = dir(ctx).listFiles((d, name) -> name.startsWith(FILE_PREFIX) && name.endsWith(FILE_SUFFIX));
        List<File> list = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            list.addAll(Arrays.asList(files));
        }
        return list;
    }

    /**
     * Closes the current file and uploads every waiting one.
     *
     * @return whether every upload succeeded
     */
    public boolean uploadEventFiles(Context ctx) {
        attach(ctx);
        synchronized (this) {
            File current = new File(dir(context), CURRENT_FILE);
            if (current.length() > 0) {
                File closed = new File(dir(context), FILE_PREFIX + System.currentTimeMillis() + FILE_SUFFIX);
                if (!current.renameTo(closed)) {
                    Logger.e(TAG, "close event file failed.");
                }
            }
        }
        return EventFileUploader.uploadFiles(getEventFiles(context));
    }
}
