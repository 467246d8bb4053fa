package heulandite;

import android.content.Context;
import android.util.Log;

/**
 * Analytics stand-in: events go to the log.
 */
public class Analytics {
    public static void logEvent(Context context, String event) {
        Log.i("Analytics", event);
    }
}
