// Stand-in for the maker's own push library module (cyrabex.pushlibrary), whose source is not
// at hand and which no registry serves.
package cyrabex.pushlibrary;

import android.util.Log;

public class LogUtils {
    private static boolean printLog = true;

    public static void PrintLogFlag(boolean flag) {
        printLog = flag;
    }

    public static void d(String msg) {
        if (printLog) {
            Log.d("QFPush", msg);
        }
    }
}
