package clonish;

import android.content.Context;
import android.util.Log;

/**
 * Ad analytics stand-in: events go to the log.
 */
public class homophone_2 {
    public static void graiae(Context context, String adKey, String adType) {
        Log.i("AdAnalytics", "show " + adType + " " + adKey);
    }

    public static void overspread(Context context, String adType, String adKey, String reason, int code) {
        Log.i("AdAnalytics", "blocked " + adType + " " + adKey + " " + reason + " " + code);
    }

    public static void eugenesis(Context context, String adType, String adKey, String reason, int code) {
        Log.i("AdAnalytics", "failed " + adType + " " + adKey + " " + reason + " " + code);
    }
}
