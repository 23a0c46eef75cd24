package com.cyrabex.clientstat.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a file, or a directory with its contents.
     *
     * @return whether nothing is left
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        boolean deleted = file.delete();
        if (!deleted) {
            Logger.e("FileUtils", "delete '%s' failed.", file.getAbsolutePath());
        }
        return deleted;
    }
}
