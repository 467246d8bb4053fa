/*
 * Shows rewarded ads from a primary or secondary tier and keeps one of them preloaded. preload
 * picks the primary tier when canShowAds reports a connected ad SDK and the secondary tier
 * otherwise, each behind its own 3000 ms cooldown. A loaded ad from either tier reaches the single
 * listener set through setLoadListener. showRewarded checks the 4000 ms gap since the last ad
 * start, the click limit and the activity's state, then shows from the first ready tier. Both
 * tiers' callbacks share static reward fields: onAdStarted resets them, onRewarded reports true,
 * and onAdClosed reports false when no reward came, then preloads again.
 */
package zebra;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import convincing.AdPreloadListener;
import convincing.RewardedAdListener;

/**
 * Rewarded ad chain: primary {@link zion.PrimaryRewarded} → secondary {@link zion.SecondaryRewarded}.
 * <p>
 * Preload uses 3-second cooldown to prevent redundant loads.
 * <p>
 * Chinese: 激励视频加载链：主 zion.PrimaryRewarded → 备 zion.SecondaryRewarded。预加载 3 秒冷却防冗余。
 */
public class RewardedAds extends AdCache {
    /**
     * Target for forwarded loaded ads; notifyLoaded does nothing while this is null.
     */
    private static AdPreloadListener loadListener;
    /**
     * A failed load is ignored; only loaded ads are forwarded.
     */
    private static convincing.AdLoadListener preloadListener = new convincing.AdLoadListener() {
        @Override
        public void onAdFailed(@NonNull Context context, String adId, String provider, int code, String message, String extra) {

        }

        @Override
        public void onAdLoaded(@NonNull Context context, elbelio.BaseItem ad, String cacheKey, int expiration) {
            notifyLoaded(context,ad, cacheKey,expiration);
        }
    };

    /**
     * Stamped by the onAdStarted callback; showRewarded waits 4000 ms after it.
     */
    private static long lastStartTime;


    /**
     * Separate cooldown stamps for each tier's preload; both start at 0, so the first call passes.
     */
    private static long lastPreloadTime;
    private static long lastSecondaryPreloadTime;

    /**
     * Set by the onRewarded callback and cleared by onAdStarted.
     */
    private static long lastRewardTime;
    /**
     * Shared by both tiers' callbacks; it decides whether onAdClosed still owes the callback a
     * false result.
     */
    private static boolean rewarded;

    private static void notifyLoaded(@NonNull Context context,elbelio.BaseItem ad, String cacheKey, int expiration) {
        // Reading the field once means the null check and the call use the same listener, even if
        // the field is replaced in between.
        AdPreloadListener listener = loadListener;
        if (listener == null) return;
        listener.onAdLoaded(context, ad, cacheKey,expiration);
    }
    //==============================================================
    // 对外预加载
    //==============================================================
    public static void preload(@NonNull Context context, String adKey) {
        // A click-limited adKey is not preloaded. adKey is used only for this check and is not
        // passed to the tiers.
        if (isClickLimited(adKey)) {
            return;
        }
        // canShowAds is the ad connection check. When it fails the secondary tier is tried, and
        // that tier also needs adsEnabled.
        if (canShowAds()) {
            preloadWithCooldown(context);
        } else {
            preloadSecondary(context);
        }
    }

    private static void preloadWithCooldown(@NonNull Context context) {
        // The gap must exceed 3000 ms: stamped at 50000, a call at 53000 is skipped and one at
        // 53001 loads.
        if (System.currentTimeMillis() - lastPreloadTime <= 3000L) {
            return;
        }
        lastPreloadTime = System.currentTimeMillis();
        zion.PrimaryRewarded.getInstance().addLoadListener(preloadListener);
        zion.PrimaryRewarded.getInstance().preload(context);
    }

    private static void preloadSecondary(@NonNull Context context) {
        // Checked before the cooldown, so a disabled call leaves lastSecondaryPreloadTime
        // untouched.
        if (!adsEnabled) {
            return;
        }
        if (System.currentTimeMillis() - lastSecondaryPreloadTime <= 3000L) {
            return;
        }
        lastSecondaryPreloadTime = System.currentTimeMillis();
        zion.SecondaryRewarded.getInstance().addLoadListener(secondaryListener);
        zion.SecondaryRewarded.getInstance().preload(context);
    }

    private static convincing.AdLoadListener secondaryListener = new convincing.AdLoadListener() {
        @Override
        public void onAdFailed(@NonNull Context context, String adId, String provider, int code, String message, String extra) {

        }

        @Override
        public void onAdLoaded(@NonNull Context context, elbelio.BaseItem ad, String cacheKey, int expiration) {
            notifyLoaded(context,ad, cacheKey,expiration);
        }
    };


    //公共能力-----------------------------------------
    public static boolean isPrimaryReady(@NonNull Context context) {
        return zion.PrimaryRewarded.getInstance().isReady(context);
    }

    public static boolean isSecondaryReady(@NonNull Context context) {
        return zion.SecondaryRewarded.getInstance().isReady(context);
    }



    /**
     * 当前是否可展示：主/备任一有缓存。
     */
    public static boolean isAnyReady(@NonNull Context context) {
        // Checks secondary before primary, the reverse of showRewarded's order; the boolean result
        // is the same either way.
        if (isSecondaryReady(context)) {
            return true;
        }
        return isPrimaryReady(context);
    }
    /**
     * 距 lastLoadTime 是否已过 4 秒冷却。
     */
    public static boolean intervalElapsed() {
        // Measured from the last onAdStarted callback, not from a show. With lastStartTime 0 it
        // holds from start.
        return System.currentTimeMillis() - lastStartTime >= 4000L;
    }

    //-----------------------------------------
    public static void showRewarded(@NonNull Activity activity, String adKey,laevoglucose.RewardResultListener callback,RewardedAdListener listener) {
        // Logged before the gates, so blocked attempts are also counted as show requests.
        clonish.AdAnalytics.logShow(activity.getApplicationContext(), adKey, "rewarded");
        // Example: an ad that started at 100000 blocks calls until 104000. The gap runs from the
        // start, not the close, so a long ad can end after the gap has already passed.
        if (!intervalElapsed()) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "rewarded", adKey, "The interval has not expired", 10001);
            return;
        }

        if (isClickLimited(adKey)) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "rewarded", adKey, "Click over limit", 10002);
            return;
        }

        // A finishing or destroyed activity gets nothing shown and nothing preloaded, and the
        // callback is not called.
        if (!activity.isFinishing()&&!activity.isDestroyed()) {
            if (isPrimaryReady(activity)) {
                loadPrimary(activity, adKey,callback, listener);
            } else if (isSecondaryReady(activity)) {
                loadSecondary(activity, adKey,callback, listener);
            } else {
                // No tier is ready, so a preload is started, with no failure log and no callback
                // result.
                preload(activity, adKey);
            }
        }
    }

    /**
     * Unlike interstitials, a show here neither calls recordShow nor stamps a show time. Clicks
     * are forwarded through listener.onAdClicked with 0.
     */
    private static void loadPrimary(@NonNull Activity activity, String adKey, laevoglucose.RewardResultListener callback,RewardedAdListener listener) {
        zion.PrimaryRewarded.getInstance().show(activity, adKey, new RewardedAdListener() {
            @Override
            public void onAdShown(String adType, String provider, String adUnit) {
                // Because rewarded shows are not counted, they do not use up the 50-per-day cap
                // that the interstitial showCapped checks.
                AdCache.onAdShown(listener, adType, provider, adUnit, adKey);

                if (listener != null) {
                    listener.onAdShown(adType, provider, adUnit);
                }
            }

            @Override
            public void onAdClicked(String adType, String provider, String adUnit) {
                // Feeds the per-key fast-click count that isClickLimited reads before the next
                // preload or show.
                AdCache.recordClick(adKey);
                if (listener != null) {
                    listener.onAdClicked(adType, provider, adUnit,0);
                }
            }

            @Override
            public void onAdClosed(String adType, String provider, String adUnit) {
                // Order on close: reset, notify, preload the next ad, then call back with false
                // unless the reward came. The reward was already passed to callback by
                // onRewarded.
                AdCache.resetShowState();
                if (listener != null) {
                    listener.onAdClosed(adType, provider, adUnit);
                }
                // Refills the cache for the next show; preload's click-limit and cooldown gates
                // may skip this.
                preload(activity, adKey);
                if (!rewarded) {
                    // onAdStarted does not reset lastRewardTime, so here it holds an earlier ad's
                    // reward time, or 0 if no reward has come yet.
                    if(callback!=null) callback.onResult(false,lastStartTime,lastRewardTime,activity);
                }
            }

            @Override
            public void onRewarded(String adType, String provider, String adUnit) {
                lastRewardTime = System.currentTimeMillis();
                rewarded = true;
                // The callback hears of the reward before listener.onRewarded is called and before
                // the close that follows.
                if(callback!=null) callback.onResult(rewarded,lastStartTime,lastRewardTime,activity);
                if (listener != null) {
                    listener.onRewarded(adType, provider, adUnit);
                }
            }

            @Override
            public void onAdStarted(String adType, String provider, String adUnit) {
                // A start clears rewarded, so the next close calls back again.
                lastStartTime = System.currentTimeMillis();
                rewarded=false;
                if (listener != null) {
                    listener.onAdStarted(adType, provider, adUnit);
                }
            }
        });
    }




    /**
     * Same callbacks as loadPrimary, on the secondary tier. They write the same static reward
     * fields, so overlapping shows from both tiers would share one rewarded flag.
     */
    private static void loadSecondary(@NonNull Activity activity, String adKey,laevoglucose.RewardResultListener callback, RewardedAdListener listener) {
        zion.SecondaryRewarded.getInstance().show(activity, adKey, new RewardedAdListener() {
            @Override
            public void onAdShown(String adType, String provider, String adUnit) {
                AdCache.onAdShown(listener, adType, provider, adUnit, adKey);
                if (listener != null) {
                    listener.onAdShown(adType, provider, adUnit);
                }
            }

            @Override
            public void onAdClicked(String adType, String provider, String adUnit) {
                AdCache.recordClick(adKey);
                if (listener != null) {
                    listener.onAdClicked(adType, provider, adUnit,0);
                }
            }

            @Override
            public void onAdClosed(String adType, String provider, String adUnit) {
                AdCache.resetShowState();
                if (listener != null) {
                    listener.onAdClosed(adType, provider, adUnit);
                }
                preload(activity, adKey);
                if (!rewarded) {
                    if(callback!=null) callback.onResult(false,lastStartTime,lastRewardTime,activity);
                }
            }

            @Override
            public void onRewarded(String adType, String provider, String adUnit) {
                lastRewardTime = System.currentTimeMillis();
                rewarded = true;
                if(callback!=null) callback.onResult(rewarded,lastStartTime,lastRewardTime,activity);
                if (listener != null) {
                    listener.onRewarded(adType, provider, adUnit);
                }
            }

            @Override
            public void onAdStarted(String adType, String provider, String adUnit) {
                lastStartTime = System.currentTimeMillis();
                rewarded = false;
                if (listener != null) {
                    listener.onAdStarted(adType, provider, adUnit);
                }
            }
        });
    }




    //公共能力-----------------------------------------

    public static void setLoadListener(@NonNull AdPreloadListener ad) {
        // Holds a single listener; a second call replaces the first.
        loadListener = ad;
    }

    public static void clearLoadListener(@NonNull AdPreloadListener ad) {
        // Empties the slot whatever listener is passed, without comparing it to the current one.
        loadListener = null;
    }

}
