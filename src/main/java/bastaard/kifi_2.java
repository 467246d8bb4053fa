package bastaard;

import android.util.Log;

/**
 * Log lines.
 */
public class kifi_2 {
    public static void homophone(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void graiae(String tag, String msg) {
        Log.e(tag, msg);
    }
}
