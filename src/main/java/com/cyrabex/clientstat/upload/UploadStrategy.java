package com.cyrabex.clientstat.upload;

import java.io.File;

/**
 * Decides whether the event file just written should be uploaded now.
 */
public interface UploadStrategy {
    boolean isSatisfied(File file);
}
