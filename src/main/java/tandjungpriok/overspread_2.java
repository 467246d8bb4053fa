package tandjungpriok;

import android.content.Context;

import com.syrevel.vpn.HomeActivity;

import heulandite.Analytics;

/**
 * Reports the connected home screen and the rewarded video for connect time.
 */
public class overspread_2 {
    public static void dit(HomeActivity activity) {
        Analytics.logEvent(activity, "home_connected");
    }

    public static void leadbelly(Context context) {
        Analytics.logEvent(context, "time_video_show");
    }

    public static void reradiative(Context context) {
        Analytics.logEvent(context, "time_video_result");
    }
}
