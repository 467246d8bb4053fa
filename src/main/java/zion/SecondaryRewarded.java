/*
 * Holds the single SecondaryRewarded, a FullScreenAdCache created on first request and reused
 * after that.
 */
package zion;

import melrano.FullScreenAdCache;

public class SecondaryRewarded extends FullScreenAdCache {

    private static SecondaryRewarded instance = null;

    private SecondaryRewarded() {
        super();
    }

    /**
     * Locking on the class keeps simultaneous first calls from building two.
     */
    public static synchronized SecondaryRewarded getInstance() {
        if (instance == null) {
            instance = new SecondaryRewarded();
        }
        return instance;
    }
}
