package tandjungpriok;

import android.content.Context;

import heulandite.Analytics;

/**
 * Reports the GET tap of the time-remind dialogs.
 */
public class ClickTracker {
    public static void track(Context context) {
        Analytics.logEvent(context, "time_remind_get");
    }
}
