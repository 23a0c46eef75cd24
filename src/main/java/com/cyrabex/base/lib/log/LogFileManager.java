package com.cyrabex.base.lib.log;

import com.cyrabex.base.lib.utils.CloseUtils;
import com.cyrabex.base.lib.utils.NearLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The log files in LogConfig.LogCacheDir. Lines go to the current file (LogConfig.LogFileName) up
 * to LogConfig.MaxLogFileSize; then it is handed over for upload and a new one begins.
 * Handing over renames it to LOG_FILE_PREFIX + time + LOG_FILE_SUFFIX; such files wait there until
 * uploaded or expired.
 */
public class LogFileManager {

    private static final LogFileManager INSTANCE = new LogFileManager();

    private LogFileManager() {
    }

    public static LogFileManager getInstance() {
        return INSTANCE;
    }

    public File getLogDir() {
        return new File(LogConfig.LogCacheDir);
    }

    /**
     * The file lines are written to now.
     */
    public File getLogFile() {
        return new File(getLogDir(), LogConfig.LogFileName);
    }

    public synchronized void appendLine(String line) {
        File file = getLogFile();
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        if (file.length() >= LogConfig.MaxLogFileSize) {
            rollLogFile();
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            writer.write(time + " " + line.replace('\n', ' ') + "\n");
        } catch (IOException e) {
            NearLogger.e(e, "write log file error.");
        } finally {
            CloseUtils.closeIO(writer);
        }
    }

    /**
     * Renames the current file to a waiting upload file.
     *
     * @return the renamed file, or null when there was nothing to hand over
     */
    public synchronized File rollLogFile() {
        File file = getLogFile();
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        File target = new File(getLogDir(), LogConfig.LOG_FILE_PREFIX + time + LogConfig.LOG_FILE_SUFFIX);
        return file.renameTo(target) ? target : null;
    }

    /**
     * The files waiting for upload, oldest name first.
     */
    public List<File> getWaitingLogFiles() {
        File[] files = getLogDir().listFiles((dir, name) -> name.startsWith(LogConfig.LOG_FILE_PREFIX)
                && name.endsWith(LogConfig.LOG_FILE_SUFFIX));
        List<File> list = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            list.addAll(Arrays.asList(files));
        }
        return list;
    }
}
