/*
 * One shared PrimaryRewarded, created lazily on first request, with all of its behaviour inherited
 * from PrimaryRewardedCache.
 */
package zion;

import melrano.PrimaryRewardedCache;

public class PrimaryRewarded extends PrimaryRewardedCache {

    private static PrimaryRewarded instance = null;

    private PrimaryRewarded() {
        super();
    }

    /**
     * The lock stops racing first calls from each creating an instance.
     */
    public static synchronized PrimaryRewarded getInstance() {
        if (instance == null) {
            instance = new PrimaryRewarded();
        }
        return instance;
    }
}
