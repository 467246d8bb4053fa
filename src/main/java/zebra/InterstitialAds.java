package zebra;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.List;

import melrano.dit_2;

/**
 * Interstitial fallback chain: primary {@link zion.overspread_2} →
 * secondary {@link zion.homophone_2} → {@link dit_2} (last resort).
 * <p>
 * {@link #preload(Context, String)} preloads with a 3s cooldown,
 * {@link #showCapped(Activity, String, convincing.overspread_2)} shows with daily cap and 5s cooldown.
 */
public class InterstitialAds extends AdCache {

    /**
     * Epoch millis held only in memory; they start at 0, so the first preload and show pass their
     * cooldowns.
     */
    private static long lastShownTime;
    private static long lastPreloadTime;
    private static long lastOutgameTime;



    //==============================================================
    // 对外预加载
    //==============================================================
    public static void preload(@NonNull Context context, String adKey) {
        // Nothing loads while clicks are limited. The primary loads when canShowAds is true;
        // otherwise the secondary loads, and only while adsEnabled is set.
        if (isClickLimited(adKey)) {
            return;
        }
        if (canShowAds()) {
            preloadWithCooldown(context, adKey);
        } else {
            preloadOutgame(context, adKey);
        }
    }

    private static void preloadWithCooldown(@NonNull Context context, String adKey) {
        // Calls within 3000 ms of the last accepted one, inclusive, are dropped. The time is
        // stamped before the load starts, so a failed load still holds the cooldown.
        if (System.currentTimeMillis() - lastPreloadTime <= 3000L) {
            return;
        }
        lastPreloadTime = System.currentTimeMillis();
        // Sets the listener ahead of the outgame call that starts the load.
        zion.overspread_2.leucoma().hypalgesic(minuendListener);
        zion.overspread_2.leucoma().outgame(context);
    }
    /**
     * Both load listeners forward to the shared dispatch helpers, so primary and secondary results
     * reach the same waiting list.
     */
    private static convincing.homophone_2 minuendListener = new convincing.homophone_2() {
        @Override
        public void graiae(@NonNull Context context, String code, String message, int status, String extra, String extraInfo) {
            dispatchSuccess(context,code, message,status, extra, extraInfo);

        }

        @Override
        public void homophone(@NonNull Context context, elbelio.BaseItem error, String code, int status) {
            dispatchFailure(context,error, code,status);
        }
    };

    /**
     * Each waiting entry receives at most one result and is then removed; a null or empty list
     * makes dispatch do nothing.
     */
    private static List<convincing.homophone_2> listeners;
    private static void preloadOutgame(@NonNull Context context, String adKey) {
        if (!adsEnabled) {
            return;
        }
        // Has its own 3000 ms window, independent of lastPreloadTime, so a primary and a secondary
        // preload can start back to back.
        if (System.currentTimeMillis() - lastOutgameTime <= 3000L) {
            return;
        }
        lastOutgameTime = System.currentTimeMillis();
        zion.homophone_2.leucoma().hypalgesic(outgameListener);
        zion.homophone_2.leucoma().outgame(context);
    }

    private static convincing.homophone_2 outgameListener = new convincing.homophone_2() {

        @Override
        public void graiae(@NonNull Context context, String code, String message, int status, String extra, String extraInfo) {
            dispatchSuccess(context,code,message,status,extra,extraInfo);

        }

        @Override
        public void homophone(@NonNull Context context, elbelio.BaseItem error, String code, int status) {
            dispatchFailure(context,error, code,status);
        }
    };
    /**
     * Each waiting listener gets one success and is removed through the iterator. extra and
     * extraInfo are passed on as empty strings.
     */
    static void dispatchSuccess(Context context,String code, String message, int status, String extra, String extraInfo) {
        if (listeners == null || listeners.isEmpty()) return;
        Iterator<convincing.homophone_2> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            convincing.homophone_2 l = iterator.next();
            l.graiae(context, code, message, status, "", "");
            iterator.remove();
        }
    }

    /**
     * Same one-shot drain for failures.
     */
    static void dispatchFailure(Context context,elbelio.BaseItem error, String code, int status) {
        if (listeners == null || listeners.isEmpty()) return;
        Iterator<convincing.homophone_2> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            convincing.homophone_2 l = iterator.next();
            l.homophone(context, error, code, status);
            iterator.remove();
        }
    }


    /**
     * On show this stamps lastShownTime, which starts the 5000 ms show interval, and counts one
     * show toward the daily cap of 50. A click updates the fast-click counter for adKey, and a
     * close resets the show state. The caller's listener may be null.
     */
    private static void loadPrimary(@NonNull Activity activity, String adKey, convincing.overspread_2 listener) {
        zion.overspread_2.leucoma().truckmaster(activity, adKey, new convincing.overspread_2() {
            @Override
            public void eugenesis(String adType, String provider, String adUnit) {
                lastShownTime = System.currentTimeMillis();
                AdCache.onAdShown(listener, adType, provider, adUnit, adKey);
                AdCache.recordShow();
                putzfrau.graiae_2.beatle(true);
                putzfrau.graiae_2.reradiative(listener, adType, provider, adUnit, adKey);
                if (listener != null) {
                    listener.eugenesis(adType, provider, adUnit);
                }
            }

            @Override
            public void homophone(String adType, String provider, String adUnit) {
                AdCache.recordClick(adKey);
                if (listener != null) {
                    listener.homophone(adType, provider, adUnit);
                }
            }

            @Override
            public void overspread(String adType, String provider, String adUnit) {
                AdCache.resetShowState();
                putzfrau.graiae_2.beatle(false);
                if (listener != null) {
                    listener.overspread(adType, provider, adUnit);
                }
            }
        });
    }


    /**
     * Same show, click and close handling as loadPrimary, using the secondary source.
     */
    private static void loadSecondary(@NonNull Activity activity, String adKey, convincing.overspread_2 listener) {
        zion.homophone_2.leucoma().truckmaster(activity, adKey, new convincing.overspread_2() {
            @Override
            public void eugenesis(String adType, String provider, String adUnit) {
                lastShownTime = System.currentTimeMillis();
                AdCache.onAdShown(listener, adType, provider, adUnit, adKey);
                AdCache.recordShow();
                putzfrau.graiae_2.beatle(true);
                putzfrau.graiae_2.reradiative(listener, adType, provider, adUnit, adKey);
                if (listener != null) {
                    listener.eugenesis(adType, provider, adUnit);
                }
            }

            @Override
            public void homophone(String adType, String provider, String adUnit) {
                AdCache.recordClick(adKey);
                if (listener != null) {
                    listener.homophone(adType, provider, adUnit);
                }
            }

            @Override
            public void overspread(String adType, String provider, String adUnit) {
                AdCache.resetShowState();
                putzfrau.graiae_2.beatle(false);
                if (listener != null) {
                    listener.overspread(adType, provider, adUnit);
                }
            }
        });
    }
    /**
     * Last-resort source with the same show, click and close handling as the other two.
     */
    private static void loadTertiary(@NonNull Activity activity, String adKey, convincing.overspread_2 listener) {
        final long startTime = System.currentTimeMillis();
        dit_2.overspread().leadbelly(activity, adKey, new convincing.overspread_2() {
            @Override
            public void eugenesis(String adType, String provider, String adUnit) {

                String msg = "interstitial do onShow expired ads;;showDurationTime ==" + (System.currentTimeMillis() - startTime);
                lastShownTime = System.currentTimeMillis();
                AdCache.onAdShown(listener, adType, provider, adUnit, adKey);
                AdCache.recordShow();
                putzfrau.graiae_2.beatle(true);
                putzfrau.graiae_2.reradiative(listener, adType, provider, adUnit, adKey);
                if (listener != null) {
                    listener.eugenesis(adType, provider, adUnit);
                }
            }

            @Override
            public void homophone(String adType, String provider, String adUnit) {
                AdCache.recordClick(adKey);
                if (listener != null) {
                    listener.homophone(adType, provider, adUnit);
                }
            }

            @Override
            public void overspread(String adType, String provider, String adUnit) {
                AdCache.resetShowState();
                putzfrau.graiae_2.beatle(false);
                if (listener != null) {
                    listener.overspread(adType, provider, adUnit);
                }
            }
        });
    }



    //公共能力-----------------------------------------
    public static boolean isPrimaryReady(@NonNull Context context) {
        return zion.overspread_2.leucoma().dit(context);
    }

    public static boolean isSecondaryReady(@NonNull Context context) {
        return zion.homophone_2.leucoma().dit(context);
    }

    public static boolean isTertiaryReady(@NonNull Context context) {
        return dit_2.overspread().eugenesis(context);
    }

    /**
     * 三级插屏中任一是否已加载。
     */
    public static boolean isAnyReady(@NonNull Context context) {
        // Checks primary, then secondary, then tertiary, stopping at the first that is loaded.
        if (isPrimaryReady(context)) {
            return true;
        }
        if (isSecondaryReady(context)) {
            return true;
        }
        if (isTertiaryReady(context)) {
            return true;
        }
        return false;
    }

    /**
     * Holds from start, because lastShownTime begins at 0.
     */
    public static boolean intervalElapsed() {
        return System.currentTimeMillis() - lastShownTime >= 5000L;
    }



    //限制次数的展示方式-----------------------------------------
    public static void showCapped(@NonNull Activity activity, String adKey, convincing.overspread_2 listener) {
        // The gates run in order: daily cap (10003), 5000 ms interval (10001), click limit
        // (10002). The first that fails is reported and ends the call. Example: after 50 shows the
        // cap stops the call even when the interval has passed.
        clonish.AdAnalytics.logShow(activity.getApplicationContext(), adKey, "interstitial");
        if (!belowDailyLimit()) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "interstitial", adKey, "Show over limit", 10003);
            return;
        }
        if (System.currentTimeMillis() - lastShownTime < 5000L) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "interstitial", adKey, "The interval has not expired", 10001);
            return;
        }
        if (isClickLimited(adKey)) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "interstitial", adKey, "Click over limit", 10002);
            return;
        }
        // Sources are tried in fixed priority, and a new preload starts only after falling back to
        // the tertiary. With nothing ready, nothing is shown or reported.
        if (isPrimaryReady(activity)) {
            loadPrimary(activity, adKey, listener);
        } else if (isSecondaryReady(activity)) {
            loadSecondary(activity, adKey, listener);
        } else if (isTertiaryReady(activity)) {
            loadTertiary(activity, adKey, listener);
            preload(activity.getApplicationContext(), adKey);
        }

    }




    //不限次数的展示方式-----------------------------------------
    public static void showAny(@NonNull Activity activity, String adKey, convincing.overspread_2 listener) {
        // No daily cap here; only the interval and the click limit gate the show.
        clonish.AdAnalytics.logShow(activity.getApplicationContext(), adKey, "interstitial");
        if (!intervalElapsed()) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "interstitial", adKey, "The interval has not expired", 10001);
            return;
        }

        if (isClickLimited(adKey)) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "interstitial", adKey, "Click over limit", 10002);
            return;
        }

        if (isPrimaryReady(activity)) {
            loadPrimary(activity, adKey, listener);
        } else if (isSecondaryReady(activity)) {
            loadSecondary(activity, adKey, listener);
        } else if (isTertiaryReady(activity)) {
            loadTertiary(activity, adKey, listener);
            preload(activity, adKey);

        } else {
            // Nothing ready: reports 10004 and starts a preload so a later call can show.
            clonish.AdAnalytics.logFailed(activity.getApplicationContext(), "interstitial", adKey, "no cache", 10004);
            preload(activity, adKey);
        }
    }


}
