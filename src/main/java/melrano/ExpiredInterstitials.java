/*
 * Holds up to three fallback interstitials in a list reached through getInstance, with every list
 * access made under the instance's lock.
 */
package melrano;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Last-resort interstitials: ads the other caches dropped as expired, shown when nothing fresh is
 * ready.
 */
public class ExpiredInterstitials {
    private static final ExpiredInterstitials instance = new ExpiredInterstitials();
    private final List<elbelio.BaseItem> ads = new ArrayList<>();

    public static ExpiredInterstitials getInstance() {
        return instance;
    }

    /** Keeps the newest few. */
    public synchronized void add(elbelio.BaseItem ad) {
        ads.add(ad);
        // With the bound of 3, a fourth add drops index 0, the oldest, so the three newest remain.
        if (ads.size() > 3) {
            ads.remove(0);
        }
    }

    public synchronized boolean isReady(Context context) {
        return !ads.isEmpty();
    }

    public void show(Activity activity, String location, convincing.AdShowListener listener) {
        elbelio.BaseItem ad;
        synchronized (this) {
            if (ads.isEmpty()) {
                return;
            }
            // The newest ad is removed under the lock, and bind runs after the lock is released,
            // so showing it does not hold up add or isReady.
            ad = ads.remove(ads.size() - 1);
        }
        ad.bind(activity, location, listener);
    }
}
