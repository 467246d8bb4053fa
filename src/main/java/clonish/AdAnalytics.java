/*
 * Writes ad show, blocked and failed events to the log at info level under the AdAnalytics tag,
 * one line per event; the context argument is not used.
 */
package clonish;

import android.content.Context;
import android.util.Log;

/**
 * Ad analytics stand-in: events go to the log.
 */
public class AdAnalytics {
    public static void logShow(Context context, String adKey, String adType) {
        Log.i("AdAnalytics", "show " + adType + " " + adKey);
    }

    /**
     * The argument order differs from logShow: the type comes before the key here.
     */
    public static void logBlocked(Context context, String adType, String adKey, String reason, int code) {
        Log.i("AdAnalytics", "blocked " + adType + " " + adKey + " " + reason + " " + code);
    }

    public static void logFailed(Context context, String adType, String adKey, String reason, int code) {
        Log.i("AdAnalytics", "failed " + adType + " " + adKey + " " + reason + " " + code);
    }
}
