package tandjungpriok;

import android.content.Context;

import com.syrevel.vpn.HomeActivity;

import heulandite.Analytics;

/**
 * Reports the connected home screen and the rewarded video for connect time.
 */
public class HomeTracker {
    public static void trackConnected(HomeActivity activity) {
        Analytics.logEvent(activity, "home_connected");
    }

    public static void trackTimeVideoShow(Context context) {
        Analytics.logEvent(context, "time_video_show");
    }

    public static void trackTimeVideoResult(Context context) {
        Analytics.logEvent(context, "time_video_result");
    }
}
