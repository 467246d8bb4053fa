package convincing;

import android.content.Context;

/**
 * Result of an ad load task.
 */
public interface homophone_2 {
    /**
     * A load result without an ad: zebra.InterstitialAds hands it on as a success (dispatchSuccess);
     * zebra.RewardedAds ignores it.
     */
    void graiae(Context context, String adId, String provider, int code, String message, String extra);

    /**
     * A load result with the ad and its cache expiration in seconds: zebra.InterstitialAds hands it
     * on as a failure (dispatchFailure), zebra.RewardedAds to its registered listener (notifyFailure).
     */
    void homophone(Context context, elbelio.BaseItem ad, String cacheKey, int expiration);
}
