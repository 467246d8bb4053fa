package tandjungpriok;

import android.content.Context;

import heulandite.Analytics;

/**
 * Reports the day of use (1 = the first day), once a day.
 */
public class RetentionTracker {
    public static void trackDay(Context context, int day) {
        Analytics.logEvent(context, "retention_day_" + day);
    }
}
