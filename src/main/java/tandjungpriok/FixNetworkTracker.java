/*
 * Logs the home_fix_network analytics event for the given context, with no extra parameters.
 */
package tandjungpriok;

import android.content.Context;

import heulandite.Analytics;

/**
 * Reports a fix-network tap.
 */
public class FixNetworkTracker {
    public static void track(Context context) {
        Analytics.logEvent(context, "home_fix_network");
    }
}
