package tandjungpriok;

import android.content.Context;

import heulandite.Analytics;

/**
 * Reports a fix-network tap.
 */
public class graiae_2 {
    public static void homophone(Context context) {
        Analytics.logEvent(context, "home_fix_network");
    }
}
