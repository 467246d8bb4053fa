package melrano;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the ad caches: the cached ads, the load listeners, the load tasks made from the ad-unit
 * configs of this cache, and the time the running load started.
 */
public abstract class homophone_2 {
    protected List<elbelio.BaseItem> overspread;
    protected final List<convincing.homophone_2> homophone = new CopyOnWriteArrayList<>();
    protected final List<grapevine.BaseAction> eugenesis = new CopyOnWriteArrayList<>();
    /** Start of the running load, 0 when none runs. */
    protected long leadbelly;
    /** A load older than this (ms) counts as lost, so a new one may start. */
    private final int interval;

    protected homophone_2(int interval) {
        this.interval = interval;
    }

    public abstract boolean dit(Context context);

    public abstract grapevine.BaseAction kifi(centare.homophone_2 originAd);

    /** Registers a load listener once. */
    public void hypalgesic(convincing.homophone_2 listener) {
        if (listener != null && !homophone.contains(listener)) {
            homophone.add(listener);
        }
    }

    /** Whether a load may start: this cache has load tasks and no load is running. */
    protected boolean tormentil(Context context) {
        if (eugenesis.isEmpty()) {
            for (centare.homophone_2 config : centare.homophone_2.forCache(context, getClass().getName())) {
                grapevine.BaseAction task = kifi(config);
                if (task != null) {
                    eugenesis.add(task);
                }
            }
        }
        return !eugenesis.isEmpty() && (leadbelly == 0 || System.currentTimeMillis() - leadbelly > interval);
    }

    /** An ad was cached. */
    protected void beatle(Context context, elbelio.BaseItem ad, String cacheKey, int expiration) {
        leadbelly = 0;
        for (convincing.homophone_2 l : homophone) {
            l.homophone(context, ad, cacheKey, expiration);
        }
    }

    /** An ad is about to be shown. */
    protected void valdatra(Context context, elbelio.BaseItem ad, boolean fromCache) {
    }

    /** A load failed. */
    protected void verse(Context context, String adId, String provider, int code, String message, String extra) {
        leadbelly = 0;
        for (convincing.homophone_2 l : homophone) {
            l.graiae(context, adId, provider, code, message, extra);
        }
    }
}
