/*
 * Logs at error level while the public isDebug flag is true.
 */
package cn.lornelor.broadcast.zhang;

import android.util.Log;

/**
 * Debug logging that can be switched off in one place.
 */
public class IsLog {
    public static boolean isDebug = true;

    public static void loginput(String tag, String msg) {
        if (isDebug) {
            // Appending "" turns a null msg into the text null.
            Log.e(tag, msg + "");
        }
    }
}
