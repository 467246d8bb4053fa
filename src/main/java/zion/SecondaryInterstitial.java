/*
 * Holds the single SecondaryInterstitial, made the first time it is asked for; the private
 * constructor leaves getInstance as the only way to get one.
 */
package zion;

import melrano.SecondaryInterstitialCache;

public class SecondaryInterstitial extends SecondaryInterstitialCache {

    private static SecondaryInterstitial instance = null;

    private SecondaryInterstitial() {
        super();
    }

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized SecondaryInterstitial getInstance() {
        if (instance == null) {
            instance = new SecondaryInterstitial();
        }
        return instance;
    }
}
