package melrano;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the ad caches: the cached ads, the load listeners, the load tasks made from the ad-unit
 * configs of this cache, and the time the running load started.
 */
public abstract class BaseAdCache {
    protected List<elbelio.BaseItem> ads;
    protected final List<convincing.AdLoadListener> loadListeners = new CopyOnWriteArrayList<>();
    protected final List<grapevine.BaseAction> loadTasks = new CopyOnWriteArrayList<>();
    /** Start of the running load, 0 when none runs. */
    protected long loadStartTime;
    /** A load older than this (ms) counts as lost, so a new one may start. */
    private final int interval;

    protected BaseAdCache(int interval) {
        this.interval = interval;
    }

    public abstract boolean isReady(Context context);

    public abstract grapevine.BaseAction createTask(centare.AdUnitConfig originAd);

    /** Registers a load listener once. */
    public void addLoadListener(convincing.AdLoadListener listener) {
        if (listener != null && !loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    /** Whether a load may start: this cache has load tasks and no load is running. */
    protected boolean canLoad(Context context) {
        if (loadTasks.isEmpty()) {
            for (centare.AdUnitConfig config : centare.AdUnitConfig.forCache(context, getClass().getName())) {
                grapevine.BaseAction task = createTask(config);
                if (task != null) {
                    loadTasks.add(task);
                }
            }
        }
        return !loadTasks.isEmpty() && (loadStartTime == 0 || System.currentTimeMillis() - loadStartTime > interval);
    }

    /** An ad was cached. */
    protected void notifyLoaded(Context context, elbelio.BaseItem ad, String cacheKey, int expiration) {
        loadStartTime = 0;
        for (convincing.AdLoadListener l : loadListeners) {
            l.onAdLoaded(context, ad, cacheKey, expiration);
        }
    }

    /** An ad is about to be shown. */
    protected void onShow(Context context, elbelio.BaseItem ad, boolean fromCache) {
    }

    /** A load failed. */
    protected void notifyFailed(Context context, String adId, String provider, int code, String message, String extra) {
        loadStartTime = 0;
        for (convincing.AdLoadListener l : loadListeners) {
            l.onAdFailed(context, adId, provider, code, message, extra);
        }
    }
}
