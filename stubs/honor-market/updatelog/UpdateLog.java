/*
 * Stand-in of the Honor app market's update SDK (not served): its log, written to the Android log.
 */
package updatelog;

import android.util.Log;

public final class UpdateLog {
    private UpdateLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
