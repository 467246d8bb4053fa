package xingu;

import android.content.Context;

import patchery.SpCache;

/**
 * Tracks the first day of use and the first launch of each app version.
 */
public class AppLaunchTracker {
    private static final String KEY_FIRST_OPEN = "sp_key_app_first_open_time";
    private static final String KEY_VERSION = "sp_key_app_last_version_code";
    private static long firstOpenTime;
    private static boolean versionChanged;

    public static void load() {
        firstOpenTime = SpCache.getLong(KEY_FIRST_OPEN, 0L);
    }

    // records the running version; a different stored one marks this launch as a version's first
    public static void recordVersion(int versionCode) {
        versionChanged = SpCache.getInt(KEY_VERSION, 0) != versionCode;
        SpCache.put(KEY_VERSION, versionCode);
    }

    public static void recordFirstOpen(Context context) {
        if (firstOpenTime == 0L) {
            firstOpenTime = System.currentTimeMillis();
            SpCache.put(KEY_FIRST_OPEN, firstOpenTime);
        }
    }

    // a new user: first opened today
    public static boolean isNewUser() {
        return firstOpenTime == 0L || tellurium.DayUtil.isToday(firstOpenTime);
    }

    public static boolean isVersionChanged() {
        return versionChanged;
    }
}
