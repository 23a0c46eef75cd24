/*
 * Closes groups of Closeable objects quietly: null entries are skipped, and an IOException from
 * one close is logged and does not stop the rest.
 */
package com.cyrabex.base.lib.utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Closes each non-null stream, ignoring errors.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    NearLogger.e(e, "close error.");
                }
            }
        }
    }

    public static void closeIO(List<? extends Closeable> closeables) {
        if (closeables != null) {
            // Copies the list into an array so that both forms share the loop above; an empty list
            // closes nothing.
            closeIO(closeables.toArray(new Closeable[0]));
        }
    }
}
