package clonish;

import android.content.Context;

/**
 * Ad show events for analytics, which this build has none of.
 */
public class homophone_2 {
    /** A show was requested. */
    public static void graiae(Context context, String adKey, String adType) {
    }

    /** A show was refused. */
    public static void overspread(Context context, String adType, String adKey, String message, int code) {
    }

    /** Nothing was cached to show. */
    public static void eugenesis(Context context, String adType, String adKey, String message, int code) {
    }
}
