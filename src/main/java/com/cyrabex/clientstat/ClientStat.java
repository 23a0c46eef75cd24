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
 * Event statistics, started by {@link #init}: each event is appended as one JSON line ({"event",
 * "time", "params"}) to the current event file in filesDir/clientstat. The upload strategy (daily TimingUpload) is asked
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
     * Where the events go: the statistics server's upload URL, given at the start.
     */
    public static final class Config {
        private final String serverUrl;

        public Config(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public String getServerUrl() {
            return serverUrl;
        }
    }

    private final Gson gson = new Gson();
    private Config config;
    private UploadStrategy strategy;

    private ClientStat() {
    }

    public static ClientStat getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the statistics: events are kept in this app's files and uploaded daily to the config's
     * server.
     */
    public synchronized void init(Context ctx, Config config) {
        this.config = config;
        strategy = new TimingUpload(ctx.getApplicationContext(), null, 0);
    }

    public synchronized Config getConfig() {
        return config;
    }

    private File dir(Context ctx) {
        return new File(ctx.getFilesDir(), DIR);
    }

    /**
     * Records one event (dropped until started).
     */
    public void onEvent(Context ctx, String eventId, Map<String, String> params) {
        UploadStrategy strategy;
        synchronized (this) {
            strategy = this.strategy;
        }
        if (strategy == null || ctx == null || eventId == null) {
            Logger.w(TAG, "event '%s' dropped: not started.", eventId);
            return;
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", eventId);
        event.put("time", System.currentTimeMillis());
        event.put("params", params == null ? new LinkedHashMap<String, String>() : params);
        File file;
        synchronized (this) {
            File dir = dir(ctx);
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
            uploadEventFiles(ctx);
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
        synchronized (this) {
            if (config == null) {
                Logger.e(TAG, "upload skipped: not started.");
                return false;
            }
            File current = new File(dir(ctx), CURRENT_FILE);
            if (current.length() > 0) {
                File closed = new File(dir(ctx), FILE_PREFIX + System.currentTimeMillis() + FILE_SUFFIX);
                if (!current.renameTo(closed)) {
                    Logger.e(TAG, "close event file failed.");
                }
            }
        }
        return EventFileUploader.uploadFiles(getEventFiles(ctx));
    }
}
