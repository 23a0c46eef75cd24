package com.cyrabex.essential.hybrid;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Values of the old H5 bridge.
 */
public class HybridUpdateValue {

    private static int sequence;

    /** A file name for an image a page asks to download, unique within this run. */
    public static synchronized String getDownloadImageName() {
        sequence++;
        return "near_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                + "_" + sequence + ".jpg";
    }
}
