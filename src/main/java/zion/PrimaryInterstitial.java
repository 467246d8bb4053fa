/*
 * Keeps one shared PrimaryInterstitial, built on the first getInstance call; everything it does
 * beyond that comes from PrimaryInterstitialCache.
 */
package zion;

import melrano.PrimaryInterstitialCache;

public class PrimaryInterstitial extends PrimaryInterstitialCache {

    private static PrimaryInterstitial instance = null;

    private PrimaryInterstitial() {
        super();
    }

    /**
     * Synchronized so two threads making the first call together cannot both see null and build
     * two instances.
     */
    public static synchronized PrimaryInterstitial getInstance() {
        if (instance == null) {
            instance = new PrimaryInterstitial();
        }
        return instance;
    }
}
