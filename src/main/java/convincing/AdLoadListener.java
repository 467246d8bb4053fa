package convincing;

import android.content.Context;

/**
 * Result of an ad load task.
 */
public interface AdLoadListener {
    /**
     * A load result without an ad: zebra.InterstitialAds hands it on to its waiting listeners
     * (dispatchFailed); zebra.RewardedAds ignores it.
     */
    void onAdFailed(Context context, String adId, String provider, int code, String message, String extra);

    /**
     * A load result with the ad and its cache expiration in seconds: zebra.InterstitialAds hands it
     * on to its waiting listeners (dispatchLoaded), zebra.RewardedAds to its registered listener
     * (notifyLoaded).
     */
    void onAdLoaded(Context context, elbelio.BaseItem ad, String cacheKey, int expiration);
}
