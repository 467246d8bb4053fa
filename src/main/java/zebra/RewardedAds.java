package zebra;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import convincing.eugenesis_2;
import convincing.leadbelly_2;

/**
 * Rewarded ad chain: primary {@link zion.eugenesis_2} → secondary {@link zion.graiae_2}.
 * <p>
 * Preload uses 3-second cooldown to prevent redundant loads.
 * <p>
 * Chinese: 激励视频加载链：主 zion.eugenesis_2 → 备 zion.graiae_2。预加载 3 秒冷却防冗余。
 */
public class RewardedAds extends AdCache {
    /**
     * Target for forwarded load failures; notifyFailure does nothing while this is null.
     */
    private static eugenesis_2 loadedAd;
    /**
     * Load success is ignored; only failures are forwarded.
     */
    private static convincing.homophone_2 preloadListener = new convincing.homophone_2() {
        @Override
        public void graiae(@NonNull Context context, String code, String message, int status, String extra, String extraInfo) {

        }

        @Override
        public void homophone(@NonNull Context context, elbelio.BaseItem error, String code, int status) {
            notifyFailure(context,error, code,status);
        }
    };

    /**
     * Stamped by the reradiative callback; showRewarded waits 4000 ms after it.
     */
    private static long lastLoadTime;


    private static long lastPreloadTime;
    private static long lastOutgameTime;

    /**
     * Set by the styptical callback and cleared by reradiative.
     */
    private static long lastFailTime;
    private static boolean loadFailed;

    private static void notifyFailure(@NonNull Context context,elbelio.BaseItem error, String code, int status) {
        // Read once into a local so the null check and the call use the same value.
        eugenesis_2 ad = loadedAd;
        if (ad == null) return;
        ad.homophone(context, error, code,status);
    }
    //==============================================================
    // 对外预加载
    //==============================================================
    public static void preload(@NonNull Context context, String adKey) {
        // Nothing loads while clicks are limited. The primary loads when canShowAds is true;
        // otherwise the secondary loads, only while adsEnabled is set. Each path has its own 3000
        // ms cooldown.
        if (isClickLimited(adKey)) {
            return;
        }
        if (canShowAds()) {
            preloadWithCooldown(context);
        } else {
            preloadOutgame(context);
        }
    }

    private static void preloadWithCooldown(@NonNull Context context) {
        if (System.currentTimeMillis() - lastPreloadTime <= 3000L) {
            return;
        }
        lastPreloadTime = System.currentTimeMillis();
        zion.eugenesis_2.leucoma().hypalgesic(preloadListener);
        zion.eugenesis_2.leucoma().outgame(context);
    }

    private static void preloadOutgame(@NonNull Context context) {
        if (!adsEnabled) {
            return;
        }
        if (System.currentTimeMillis() - lastOutgameTime <= 3000L) {
            return;
        }
        lastOutgameTime = System.currentTimeMillis();
        zion.graiae_2.leucoma().hypalgesic(outgameListener);
        zion.graiae_2.leucoma().outgame(context);
    }

    private static convincing.homophone_2 outgameListener = new convincing.homophone_2() {
        @Override
        public void graiae(@NonNull Context context, String code, String message, int status, String extra, String extraInfo) {

        }

        @Override
        public void homophone(@NonNull Context context, elbelio.BaseItem error, String code, int status) {
            notifyFailure(context,error, code,status);
        }
    };


    //公共能力-----------------------------------------
    public static boolean isPrimaryReady(@NonNull Context context) {
        return zion.eugenesis_2.leucoma().dit(context);
    }

    public static boolean isSecondaryReady(@NonNull Context context) {
        return zion.graiae_2.leucoma().dit(context);
    }



    /**
     * 当前是否可展示：主/备任一有缓存。
     */
    public static boolean isAnyReady(@NonNull Context context) {
        // Secondary is checked first; with no side effects here the result does not depend on the
        // order.
        if (isSecondaryReady(context)) {
            return true;
        }
        return isPrimaryReady(context);
    }
    /**
     * 距 lastLoadTime 是否已过 4 秒冷却。
     */
    public static boolean intervalElapsed() {
        // Measured from the last reradiative callback, not from a show. With lastLoadTime 0 it
        // holds from start.
        return System.currentTimeMillis() - lastLoadTime >= 4000L;
    }

    //-----------------------------------------
    public static void showRewarded(@NonNull Activity activity, String adKey,laevoglucose.homophone_2 callback,leadbelly_2 listener) {
        clonish.AdAnalytics.logShow(activity.getApplicationContext(), adKey, "rewarded");
        // The gates run in order: interval (10001), then click limit (10002). There is no daily
        // cap for rewarded ads.
        if (!intervalElapsed()) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "rewarded", adKey, "The interval has not expired", 10001);
            return;
        }

        if (isClickLimited(adKey)) {
            clonish.AdAnalytics.logBlocked(activity.getApplicationContext(), "rewarded", adKey, "Click over limit", 10002);
            return;
        }

        // Nothing is shown or preloaded for a finishing or destroyed activity.
        if (!activity.isFinishing()&&!activity.isDestroyed()) {
            if (isPrimaryReady(activity)) {
                loadPrimary(activity, adKey,callback, listener);
            } else if (isSecondaryReady(activity)) {
                loadSecondary(activity, adKey,callback, listener);
            } else {
                // Nothing ready: a preload starts, and no failure code is reported.
                preload(activity, adKey);
            }
        }
    }

    /**
     * Unlike interstitials, a show here neither calls recordShow nor stamps a show time. Clicks
     * are forwarded through listener.graiae with 0.
     */
    private static void loadPrimary(@NonNull Activity activity, String adKey, laevoglucose.homophone_2 callback,leadbelly_2 listener) {
        zion.eugenesis_2.leucoma().truckmaster(activity, adKey, new leadbelly_2() {
            @Override
            public void eugenesis(String adType, String provider, String adUnit) {
                AdCache.onAdShown(listener, adType, provider, adUnit, adKey);

                if (listener != null) {
                    listener.eugenesis(adType, provider, adUnit);
                }
            }

            @Override
            public void homophone(String adType, String provider, String adUnit) {
                AdCache.recordClick(adKey);
                if (listener != null) {
                    listener.graiae(adType, provider, adUnit,0);
                }
            }

            @Override
            public void overspread(String adType, String provider, String adUnit) {
                // Order on close: reset, notify, preload the next ad, then call back with false
                // unless the last load failed. A failure was already passed to callback by
                // styptical.
                AdCache.resetShowState();
                if (listener != null) {
                    listener.overspread(adType, provider, adUnit);
                }
                preload(activity, adKey);
                if (!loadFailed) {
                    if(callback!=null) callback.homophone(false,lastLoadTime,lastFailTime,activity);
                }
            }

            @Override
            public void styptical(String adType, String provider, String adUnit) {
                // The time and flag are set before the callback, which receives both.
                lastFailTime = System.currentTimeMillis();
                loadFailed = true;
                if(callback!=null) callback.homophone(loadFailed,lastLoadTime,lastFailTime,activity);
                if (listener != null) {
                    listener.styptical(adType, provider, adUnit);
                }
            }

            @Override
            public void reradiative(String adType, String provider, String adUnit) {
                // Success clears loadFailed, so the next close calls back again.
                lastLoadTime = System.currentTimeMillis();
                loadFailed=false;
                if (listener != null) {
                    listener.reradiative(adType, provider, adUnit);
                }
            }
        });
    }




    /**
     * Mirrors loadPrimary, using the secondary source.
     */
    private static void loadSecondary(@NonNull Activity activity, String adKey,laevoglucose.homophone_2 callback, leadbelly_2 listener) {
        zion.graiae_2.leucoma().truckmaster(activity, adKey, new leadbelly_2() {
            @Override
            public void eugenesis(String adType, String provider, String adUnit) {
                AdCache.onAdShown(listener, adType, provider, adUnit, adKey);
                if (listener != null) {
                    listener.eugenesis(adType, provider, adUnit);
                }
            }

            @Override
            public void homophone(String adType, String provider, String adUnit) {
                AdCache.recordClick(adKey);
                if (listener != null) {
                    listener.graiae(adType, provider, adUnit,0);
                }
            }

            @Override
            public void overspread(String adType, String provider, String adUnit) {
                AdCache.resetShowState();
                if (listener != null) {
                    listener.overspread(adType, provider, adUnit);
                }
                preload(activity, adKey);
                if (!loadFailed) {
                    if(callback!=null) callback.homophone(false,lastLoadTime,lastFailTime,activity);
                }
            }

            @Override
            public void styptical(String adType, String provider, String adUnit) {
                lastFailTime = System.currentTimeMillis();
                loadFailed = true;
                if(callback!=null) callback.homophone(loadFailed,lastLoadTime,lastFailTime,activity);
                if (listener != null) {
                    listener.styptical(adType, provider, adUnit);
                }
            }

            @Override
            public void reradiative(String adType, String provider, String adUnit) {
                lastLoadTime = System.currentTimeMillis();
                loadFailed = false;
                if (listener != null) {
                    listener.reradiative(adType, provider, adUnit);
                }
            }
        });
    }




    //公共能力-----------------------------------------

    public static void setLoadedAd(@NonNull eugenesis_2 ad) {
        loadedAd = ad;
    }

    public static void clearLoadedAd(@NonNull eugenesis_2 ad) {
        // Clears the stored ad whatever ad is passed; the argument is not compared.
        loadedAd = null;
    }

}
