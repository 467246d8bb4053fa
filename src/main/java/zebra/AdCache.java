package zebra;

import patchery.SpCache;

/**
 * Shared ad counters kept through SpCache under fixed key strings. Every member is static, so
 * this state is shared across the whole process.
 */
public class AdCache {
    public static boolean adsEnabled = true;
    public static boolean clickLimitEnabled = false;

    public static void onAdShown(convincing.AdShowListener listener, String adType, String provider, String adKey, String requestId) {
        putzfrau.FullScreenAdState.setFullScreen(true);
        putzfrau.FullScreenAdState.reportImpression(listener, adType, provider, adKey, requestId);
    }

    /**
     * Always false while clickLimitEnabled is off. The gate reads the shared click timestamp, not
     * the per-key one. When that timestamp is set and isToday rejects it, the per-key count and
     * timestamp restart and the call returns false. Otherwise ten or more counted clicks limit
     * adKey.
     */
    public static boolean isClickLimited(String adKey) {
        if (!clickLimitEnabled) {
            return false;
        }
        String countKey = cacheKey(adKey, "sp_key_common_ad_cache_fast_click_count");
        long lastClickTime = SpCache.getLong("sp_key_common_ad_cache_fast_click_ts", 0L);
        if (lastClickTime != 0L && !tellurium.DayUtil.isToday(lastClickTime)) {
            SpCache.put(countKey, 0);
            SpCache.put(cacheKey(adKey, "sp_key_common_ad_cache_fast_click_ts"), System.currentTimeMillis());
            return false;
        }
        int clickCount = SpCache.getInt(countKey, 0);
        return clickCount >= 10;
    }

    /**
     * Example: adKey "a" with prefix "p" gives "p_a".
     */
    private static String cacheKey(String adKey, String prefix) {
        return prefix + "_" + adKey;
    }

    public static boolean canShowAds() {
        return isSdkReady();
    }

    public static boolean belowDailyLimit() {
        return getShowCount() < 50;
    }

    /**
     * When isToday rejects the last show time, the stored count is zeroed first, so this can return
     * 0 after a reset.
     */
    public static int getShowCount() {
        long lastTime = SpCache.getLong("sp_key_common_ad_cache_last_show_time", 0L);
        if (!tellurium.DayUtil.isToday(lastTime)) {
            SpCache.put("sp_key_common_ad_cache_show_count", 0);
        }
        return SpCache.getInt("sp_key_common_ad_cache_show_count", 0);
    }

    public static void resetShowState() {
        putzfrau.FullScreenAdState.setFullScreen(false);
        putzfrau.FullScreenAdState.reset();
    }


    public static boolean isSdkReady() {
        return laevoglucose.AdConnectionState.isConnected();
    }

    public static void recordShow() {
        // Reads through getShowCount so a stale count resets before it is incremented.
        SpCache.put("sp_key_common_ad_cache_show_count", getShowCount() + 1);
        SpCache.put("sp_key_common_ad_cache_last_show_time", System.currentTimeMillis());
    }

    /**
     * A click within 1000 ms of the stored per-key time adds one. A fast click does not move that
     * time, so the window runs from the start of a burst. Example: clicks at 0, 400 and 900 ms
     * give count 3. A click at 1500 ms resets the count to 0, because 3 is below 5, and moves the
     * time. A count of 5 or more survives the pause.
     */
    public static void recordClick(String adKey) {
        long now = System.currentTimeMillis();
        SpCache.put("sp_key_common_ad_cache_fast_click_ts", now);

        int count = SpCache.getInt(cacheKey(adKey, "sp_key_common_ad_cache_fast_click_count"), 0);
        long lastClickTime = SpCache.getLong(cacheKey(adKey, "sp_key_common_ad_cache_fast_click_ts"), 0L);
        if (lastClickTime == 0L) {
            SpCache.put(cacheKey(adKey, "sp_key_common_ad_cache_fast_click_ts"), now);
            lastClickTime = now;
        }
        long idle = now - lastClickTime;
        if (idle > 1000) {
            if (count < 5) {
                SpCache.put(cacheKey(adKey, "sp_key_common_ad_cache_fast_click_count"), 0);
            }
            SpCache.put(cacheKey(adKey, "sp_key_common_ad_cache_fast_click_ts"), now);
        } else {
            count++;
            SpCache.put(cacheKey(adKey, "sp_key_common_ad_cache_fast_click_count"), count);
        }
    }
}
