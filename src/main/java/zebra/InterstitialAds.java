/*
 * Shows interstitial ads from up to three tiers (primary, secondary, then the expired-ad tier) and
 * keeps them preloaded. preload picks the primary tier when canShowAds reports a connected ad SDK
 * and the secondary tier otherwise, each behind its own 3000 ms cooldown. Both tiers' load results
 * go to dispatchFailed or dispatchLoaded. showCapped and showAny log the request, pass the
 * inherited AdCache gates, then show from the first ready tier. Each tier's show callbacks stamp
 * lastShownTime, count shows and clicks through AdCache, and set or clear the full-screen state
 * before forwarding to the caller's listener.
 */
package zebra;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.List;

import melrano.ExpiredInterstitials;

/**
 * Interstitial fallback chain: primary {@link zion.PrimaryInterstitial} →
 * secondary {@link zion.SecondaryInterstitial} → {@link ExpiredInterstitials} (last resort).
 * <p>
 * {@link #preload(Context, String)} preloads with a 3s cooldown,
 * {@link #showCapped(Activity, String, convincing.AdShowListener)} shows with daily cap and 5s cooldown.
 */
public class InterstitialAds extends AdCache {

    /**
     * Stamped only in the onAdShown callbacks, so the 5000 ms show gap runs from when an ad
     * actually appeared. It starts at 0, so the first show is never held back by it.
     */
    private static long lastShownTime;
    /**
     * Separate cooldown stamps for the primary and secondary preload paths, so a primary preload
     * does not hold back a secondary one. Both start at 0, which lets the first call through.
     */
    private static long lastPreloadTime;
    private static long lastSecondaryPreloadTime;



    //==============================================================
    // 对外预加载
    //==============================================================
    public static void preload(@NonNull Context context, String adKey) {
        // A click-limited adKey gets no preload on either tier. While clickLimitEnabled is off,
        // this never stops anything.
        if (isClickLimited(adKey)) {
            return;
        }
        // canShowAds is the ad connection check. When connected the primary tier loads; otherwise
        // the secondary tier loads, and that path is also subject to adsEnabled.
        if (canShowAds()) {
            preloadWithCooldown(context, adKey);
        } else {
            preloadSecondary(context, adKey);
        }
    }

    private static void preloadWithCooldown(@NonNull Context context, String adKey) {
        // The gap must exceed 3000 ms: with lastPreloadTime 10000, a call at 13000 returns and one
        // at 13001 loads.
        if (System.currentTimeMillis() - lastPreloadTime <= 3000L) {
            return;
        }
        lastPreloadTime = System.currentTimeMillis();
        // Sets the listener ahead of the preload call that starts the load.
        zion.PrimaryInterstitial.getInstance().addLoadListener(primaryListener);
        zion.PrimaryInterstitial.getInstance().preload(context);
    }
    /**
     * Routes the primary tier's load outcome, success or failure, to the same one-shot waiters
     * that the secondary tier uses.
     */
    private static convincing.AdLoadListener primaryListener = new convincing.AdLoadListener() {
        @Override
        public void onAdFailed(@NonNull Context context, String adId, String provider, int code, String message, String extra) {
            dispatchFailed(context,adId, provider,code, message, extra);

        }

        @Override
        public void onAdLoaded(@NonNull Context context, elbelio.BaseItem ad, String cacheKey, int expiration) {
            dispatchLoaded(context,ad, cacheKey,expiration);
        }
    };

    /**
     * Waiters for the next load outcome from either tier; while it is null or empty, both dispatch
     * methods return at once.
     */
    private static List<convincing.AdLoadListener> listeners;
    private static void preloadSecondary(@NonNull Context context, String adKey) {
        // Unlike the primary path, the secondary path can also be switched off by adsEnabled. The
        // check runs before the cooldown, so a disabled call does not stamp
        // lastSecondaryPreloadTime.
        if (!adsEnabled) {
            return;
        }
        if (System.currentTimeMillis() - lastSecondaryPreloadTime <= 3000L) {
            return;
        }
        lastSecondaryPreloadTime = System.currentTimeMillis();
        zion.SecondaryInterstitial.getInstance().addLoadListener(secondaryListener);
        zion.SecondaryInterstitial.getInstance().preload(context);
    }

    /**
     * Same forwarding as primaryListener, so waiters cannot tell which tier produced the outcome.
     */
    private static convincing.AdLoadListener secondaryListener = new convincing.AdLoadListener() {

        @Override
        public void onAdFailed(@NonNull Context context, String adId, String provider, int code, String message, String extra) {
            dispatchFailed(context,adId,provider,code,message,extra);

        }

        @Override
        public void onAdLoaded(@NonNull Context context, elbelio.BaseItem ad, String cacheKey, int expiration) {
            dispatchLoaded(context,ad, cacheKey,expiration);
        }
    };
    /**
     * Each waiting listener gets one failure and is removed through the iterator. message and
     * extra are passed on as empty strings.
     */
    static void dispatchFailed(Context context,String adId, String provider, int code, String message, String extra) {
        if (listeners == null || listeners.isEmpty()) return;
        Iterator<convincing.AdLoadListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            convincing.AdLoadListener l = iterator.next();
            l.onAdFailed(context, adId, provider, code, "", "");
            iterator.remove();
        }
    }

    /**
     * Same one-shot drain for loaded ads.
     */
    static void dispatchLoaded(Context context,elbelio.BaseItem ad, String cacheKey, int expiration) {
        if (listeners == null || listeners.isEmpty()) return;
        Iterator<convincing.AdLoadListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            convincing.AdLoadListener l = iterator.next();
            l.onAdLoaded(context, ad, cacheKey, expiration);
            iterator.remove();
        }
    }


    /**
     * Shows from the primary tier and wraps listener so each callback updates shared state first.
     * listener may be null; it is then simply skipped.
     */
    private static void loadPrimary(@NonNull Activity activity, String adKey, convincing.AdShowListener listener) {
        zion.PrimaryInterstitial.getInstance().show(activity, adKey, new convincing.AdShowListener() {
            @Override
            public void onAdShown(String adType, String provider, String adUnit) {
                // Order on show: stamp the gap timer, mark full screen and report through
                // AdCache.onAdShown, add one to today's show count read by belowDailyLimit, mark
                // showing, then forward.
                lastShownTime = System.currentTimeMillis();
                AdCache.onAdShown(listener, adType, provider, adUnit, adKey);
                AdCache.recordShow();
                putzfrau.FullScreenAdState.setShowing(true);
                putzfrau.FullScreenAdState.reportImpression(listener, adType, provider, adUnit, adKey);
                if (listener != null) {
                    listener.onAdShown(adType, provider, adUnit);
                }
            }

            @Override
            public void onAdClicked(String adType, String provider, String adUnit) {
                // Feeds the per-key fast-click counter that isClickLimited reads on later preload
                // and show calls.
                AdCache.recordClick(adKey);
                if (listener != null) {
                    listener.onAdClicked(adType, provider, adUnit);
                }
            }

            @Override
            public void onAdClosed(String adType, String provider, String adUnit) {
                // Clears the full-screen flag and state before forwarding, so the caller's
                // onAdClosed already sees no ad on screen.
                AdCache.resetShowState();
                putzfrau.FullScreenAdState.setShowing(false);
                if (listener != null) {
                    listener.onAdClosed(adType, provider, adUnit);
                }
            }
        });
    }


    /**
     * Same wrapping as loadPrimary, applied to the secondary tier.
     */
    private static void loadSecondary(@NonNull Activity activity, String adKey, convincing.AdShowListener listener) {
        zion.SecondaryInterstitial.getInstance().show(activity, adKey, new convincing.AdShowListener() {
            @Override
            public void onAdShown(String adType, String provider, String adUnit) {
                lastShownTime = System.currentTimeMillis();
                AdCache.onAdShown(listener, adType, provider, adUnit, adKey);
                AdCache.recordShow();
                putzfrau.FullScreenAdState.setShowing(true);
                putzfrau.FullScreenAdState.reportImpression(listener, adType, provider, adUnit, adKey);
                if (listener != null) {
                    listener.onAdShown(adType, provider, adUnit);
                }
            }

            @Override
            public void onAdClicked(String adType, String provider, String adUnit) {
                AdCache.recordClick(adKey);
                if (listener != null) {
                    listener.onAdClicked(adType, provider, adUnit);
                }
            }

            @Override
            public void onAdClosed(String adType, String provider, String adUnit) {
                AdCache.resetShowState();
                putzfrau.FullScreenAdState.setShowing(false);
                if (listener != null) {
                    listener.onAdClosed(adType, provider, adUnit);
                }
            }
        });
    }
    /**
     * Same wrapping as loadPrimary, applied to the expired-ad tier used as the last resort.
     */
    private static void loadTertiary(@NonNull Activity activity, String adKey, convincing.AdShowListener listener) {
        final long startTime = System.currentTimeMillis();
        ExpiredInterstitials.getInstance().show(activity, adKey, new convincing.AdShowListener() {
            @Override
            public void onAdShown(String adType, String provider, String adUnit) {

                String msg = "interstitial do onShow expired ads;;showDurationTime ==" + (System.currentTimeMillis() - startTime);
                lastShownTime = System.currentTimeMillis();
                AdCache.onAdShown(listener, adType, provider, adUnit, adKey);
                AdCache.recordShow();
                putzfrau.FullScreenAdState.setShowing(true);
                putzfrau.FullScreenAdState.reportImpression(listener, adType, provider, adUnit, adKey);
                if (listener != null) {
                    listener.onAdShown(adType, provider, adUnit);
                }
            }

            @Override
            public void onAdClicked(String adType, String provider, String adUnit) {
                AdCache.recordClick(adKey);
                if (listener != null) {
                    listener.onAdClicked(adType, provider, adUnit);
                }
            }

            @Override
            public void onAdClosed(String adType, String provider, String adUnit) {
                AdCache.resetShowState();
                putzfrau.FullScreenAdState.setShowing(false);
                if (listener != null) {
                    listener.onAdClosed(adType, provider, adUnit);
                }
            }
        });
    }



    //公共能力-----------------------------------------
    public static boolean isPrimaryReady(@NonNull Context context) {
        return zion.PrimaryInterstitial.getInstance().isReady(context);
    }

    public static boolean isSecondaryReady(@NonNull Context context) {
        return zion.SecondaryInterstitial.getInstance().isReady(context);
    }

    public static boolean isTertiaryReady(@NonNull Context context) {
        return ExpiredInterstitials.getInstance().isReady(context);
    }

    /**
     * 三级插屏中任一是否已加载。
     */
    public static boolean isAnyReady(@NonNull Context context) {
        // Checks tiers in the same order as the show chain and stops at the first one that is
        // ready.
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

    public static boolean intervalElapsed() {
        // Uses >= so exactly 5000 ms counts as elapsed: after a show at 20000, a call at 24999 is
        // refused and one at 25000 passes.
        return System.currentTimeMillis() - lastShownTime >= 5000L;
    }



    //限制次数的展示方式-----------------------------------------
    public static void showCapped(@NonNull Activity activity, String adKey, convincing.AdShowListener listener) {
        // Logged before any gate, so blocked attempts are also counted as show requests.
        clonish.AdAnalytics.logShow(activity.getApplicationContext(), adKey, "interstitial");
        // Gate order is the daily cap of 50 (code 10003), then the 5000 ms gap (10001), then the
        // click limit (10002). Only the first failing gate is logged.
        if (!belowDailyLimit()) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "interstitial", adKey, "Show over limit", 10003);
            return;
        }
        // Same test as intervalElapsed, written inline with <.
        if (System.currentTimeMillis() - lastShownTime < 5000L) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "interstitial", adKey, "The interval has not expired", 10001);
            return;
        }
        if (isClickLimited(adKey)) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "interstitial", adKey, "Click over limit", 10002);
            return;
        }
        // Tiers are tried primary, secondary, then expired. When none is ready the call ends here
        // with no failure log and no preload, unlike showAny.
        if (isPrimaryReady(activity)) {
            loadPrimary(activity, adKey, listener);
        } else if (isSecondaryReady(activity)) {
            loadSecondary(activity, adKey, listener);
        } else if (isTertiaryReady(activity)) {
            loadTertiary(activity, adKey, listener);
            // Only the expired tier was ready, so a refill of the primary or secondary cache is
            // started. This passes through preload's click-limit and cooldown gates and may do
            // nothing.
            preload(activity.getApplicationContext(), adKey);
        }

    }




    //不限次数的展示方式-----------------------------------------
    public static void showAny(@NonNull Activity activity, String adKey, convincing.AdShowListener listener) {
        clonish.AdAnalytics.logShow(activity.getApplicationContext(), adKey, "interstitial");
        // There is no daily-cap check here; only the gap and the click limit apply. Shows from
        // here still add to the count that showCapped reads.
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
            // Nothing to show: the attempt is logged as failure 10004 and a preload is started so
            // a later call may find an ad.
            clonish.AdAnalytics.logFailed(activity.getApplicationContext(), "interstitial", adKey, "no cache", 10004);
            preload(activity, adKey);
        }
    }


}
