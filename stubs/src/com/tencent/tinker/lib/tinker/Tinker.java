// Stand-in for Tencent Tinker's com.tencent.tinker.lib.tinker.Tinker (not served by any registry): the
// installed instance with its flags, process kind and patch directory. It never loads patch code; a patch
// handed to TinkerInstaller.onReceiveUpgradePatch is only kept in the patch directory.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

public class Tinker {
    private static final String TAG = "Tinker.Tinker";
    private static volatile Tinker sInstance;

    private final Context context;
    private final int tinkerFlags;
    private final boolean mainProcess;
    private final boolean patchProcess;
    private final File patchDirectory;

    Tinker(Context context, int tinkerFlags) {
        this.context = context;
        this.tinkerFlags = tinkerFlags;
        this.mainProcess = ShareTinkerInternals.isInMainProcess(context);
        this.patchProcess = ShareTinkerInternals.isInPatchProcess(context);
        this.patchDirectory = new File(context.getFilesDir(), "tinker");
    }

    /** The installed instance; Tinker must be installed first (TinkerInstaller.install). */
    public static Tinker with(Context context) {
        if (sInstance == null) {
            throw new IllegalStateException("you must install tinker before get tinker sInstance");
        }
        return sInstance;
    }

    static void create(Tinker tinker) {
        sInstance = tinker;
        TinkerLog.i(TAG, "tinker installed, flags: %d", tinker.tinkerFlags);
    }

    public static boolean isTinkerInstalled() {
        return sInstance != null;
    }

    public Context getContext() {
        return context;
    }

    public int getTinkerFlags() {
        return tinkerFlags;
    }

    public boolean isTinkerEnabled() {
        return ShareTinkerInternals.isTinkerEnabled(tinkerFlags);
    }

    /** No patch code is ever loaded by the stand-in. */
    public boolean isTinkerLoaded() {
        return false;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    public boolean isPatchProcess() {
        return patchProcess;
    }

    public File getPatchDirectory() {
        return patchDirectory;
    }

    /** The patch waiting for the next start, or null. */
    public File getPendingPatch() {
        File patch = new File(patchDirectory, "patch.apk");
        return patch.exists() ? patch : null;
    }

    public void cleanPatch() {
        File patch = new File(patchDirectory, "patch.apk");
        if (patch.exists() && !patch.delete()) {
            TinkerLog.w(TAG, "cleanPatch: could not delete %s", patch);
        }
    }
}
