package tandjungpriok;

import android.content.Context;

import heulandite.Analytics;

/**
 * Reports taps: the video button for connect time, and a region in the list.
 */
public class TapTracker {
    public static void trackTimeVideoClick(Context context) {
        Analytics.logEvent(context, "time_video_click");
    }

    public static void trackRegionClick(Context context) {
        Analytics.logEvent(context, "region_click");
    }
}
