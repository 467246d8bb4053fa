package tandjungpriok;

import android.app.Activity;
import android.content.Context;

import heulandite.Analytics;

/**
 * Reports the steps of getting connect time.
 */
public class TimeAdController {
    // the time was asked for to watch a video (the reminder's video offer)
    public static boolean videoMode = false;

    public static void prepareAd(Context context) {
        Analytics.logEvent(context, videoMode ? "get_time_video_prepare" : "get_time_prepare");
    }

    public static void onTimeGranted(Activity activity) {
        Analytics.logEvent(activity, "get_time_granted");
    }

    public static void onFreeTimeClaimed(Context context) {
        Analytics.logEvent(context, "get_time_free_claimed");
    }

    public static void onVideoTimeClaimed(Context context) {
        Analytics.logEvent(context, "get_time_video_claimed");
    }
}
