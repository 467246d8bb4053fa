package convincing;

import android.content.Context;

/**
 * Result of an ad load task.
 */
public interface homophone_2 {
    /** Failed to load. */
    void graiae(Context context, String adId, String provider, int code, String message, String extra);

    /** Loaded; the cache keeps the ad for its expiration in seconds. */
    void homophone(Context context, elbelio.BaseItem ad, String cacheKey, int expiration);
}
