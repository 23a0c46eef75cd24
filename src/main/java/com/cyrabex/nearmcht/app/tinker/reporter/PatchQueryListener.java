/*
 * Logs each callback of a patch query with its arguments. Successes go out at debug level, and
 * query and download failures at error level with the throwable. It does nothing else, so a
 * subclass can override single steps, as the Tinker test screen's listener does, without calling
 * these methods.
 */
package com.cyrabex.nearmcht.app.tinker.reporter;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.patch.CyrabexPatch;

/**
 * Reports each step of a hot-patch query to the log.
 */
public class PatchQueryListener implements CyrabexPatch.PatchListener {

    @Override
    public void onQuerySuccess(String response, boolean hasPatch) {
        NearLogger.d("patch query success, has patch: %s, response: %s", hasPatch, response);
    }

    @Override
    public void onQueryFailure(Throwable e) {
        NearLogger.e(e, "patch query failed");
    }

    @Override
    public void onDownloadSuccess(String patchPath) {
        NearLogger.d("patch downloaded to %s", patchPath);
    }

    @Override
    public void onDownloadFailure(Throwable e) {
        NearLogger.e(e, "patch download failed");
    }

    @Override
    public void onPatchApplied(boolean success) {
        NearLogger.d("patch handed to tinker: %s", success);
    }
}
