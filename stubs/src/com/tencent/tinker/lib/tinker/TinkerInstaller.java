// Stand-in for Tencent Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (not served by any registry):
// installs the Tinker instance and takes a downloaded patch, which it keeps in the patch directory.
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TinkerInstaller {
    private static final String TAG = "Tinker.TinkerInstaller";

    public static Tinker install(ApplicationLike applicationLike) {
        Tinker tinker = new Tinker(applicationLike.getApplication(), applicationLike.getTinkerFlags());
        Tinker.create(tinker);
        return tinker;
    }

    /** Copies the patch file into the patch directory; false if Tinker is off or the copy fails. */
    public static boolean onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker tinker = Tinker.with(context);
        if (!tinker.isTinkerEnabled()) {
            TinkerLog.w(TAG, "tinker is disabled, patch %s ignored", patchLocation);
            return false;
        }
        File dir = tinker.getPatchDirectory();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(patchLocation);
             OutputStream out = new FileOutputStream(new File(dir, "patch.apk"))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            TinkerLog.printErrStackTrace(TAG, e, "receive patch failed");
            return false;
        }
    }
}
