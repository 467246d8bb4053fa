package melrano;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import aphakia.AdLoadTask;

import com.telsavio.telsavio.ad.list.CustomAdCacheList;

import convincing.AdPreloadListener;
import convincing.RewardedAdListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告缓存机制
 */
public class FullScreenAdCache<T extends elbelio.BaseItem> extends BaseAdCache implements convincing.AdLoadListener {

    /**
     * Shared handler that runs the loads scheduled with a positive delay in preload.
     */
    private Handler handler = tellurium.MainHandler.get();  // 用于延迟加载任务

    public FullScreenAdCache(int interval) {
        super(interval);
    }

    public FullScreenAdCache() {
        this(300000);
    }

    /**
     * 清理过期广告
     */
    private void removeExpired(Context context) {
        // The list is created lazily by onAdLoaded, so it is null until the first ad is added.
        if (ads == null) {
            return;
        }
        // A synchronized list must be locked by hand while it is iterated, so the whole loop holds
        // its lock.
        synchronized (ads) {
            Iterator<elbelio.BaseItem> iterator = ads.iterator();
            while (iterator.hasNext()) {
                elbelio.BaseItem cacheAd = iterator.next();
                // Unusable entries are released with false and then removed.
                if (!cacheAd.hasContent(context)) {
                    // 如果当前缓存不可用,则清除缓存并从缓存列表移除
                    cacheAd.onStateChanged(context, false);
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public boolean isReady(@NonNull Context context) {
        if (ads == null || ads.size() == 0) {
            return false;
        }

        Iterator<elbelio.BaseItem> iterator = ads.iterator();
        while (iterator.hasNext()) {
            elbelio.BaseItem cacheAd = iterator.next();
            // The first usable entry is left in the list. Unusable entries found before it are
            // released with false and dropped, as removeExpired does, and entries after it are
            // not checked.
            if (cacheAd.hasContent(context)) {
                // 只要存在缓存就返回true,这里不移除缓存列表,因为缓存并没有真正使用
                return true;
            } else {
                cacheAd.onStateChanged(context, false);
                iterator.remove();
            }
        }
        return false;
    }

    @Override
    public void onAdFailed(Context context, String adId, String provider, int templateId, String width, String height) {
        notifyFailed(context, adId, provider, templateId, width, height);
    }

    @Override
    public void onAdLoaded(Context context, elbelio.BaseItem ad, String cacheKey, int cacheExpiration) {
        if (ads == null) {
            // 创建缓存容器
            ads = Collections.synchronizedList(new CustomAdCacheList());
        }
        // Expired entries are pruned before the new ad is appended.
        removeExpired(context); // 清除过期广告
        ads.add(ad);
        notifyLoaded(context, ad, cacheKey, cacheExpiration);
    }

    @Override
    public grapevine.BaseAction createTask(centare.AdUnitConfig originAd) {
        grapevine.BaseAction ad = null;

        // Only type 300001 that also passes the provider check is converted. Every other ad yields
        // null.
        if(originAd.getType() == 300001 && tellurium.AdUnitCheck.canLoad(originAd.getUnitId())){
            ad = new AdLoadTask();
        }else{
            return null;
        }

        ad.setTitle(originAd.getUnitId());
        ad.setSubtitle(originAd.getProvider());
        ad.setFlags(originAd.getType());
        ad.setPosition(originAd.getOrder());
        ad.setCount(originAd.getExpireSec());
        ad.setDelaySeconds(originAd.getDelaySec());
        ad.setRatio(originAd.getRatio());

        return ad;
    }

    void notifyCallbacks() {
        if (loadListeners == null) {
            return;
        }

        // Iterates a snapshot, so callbacks can be added or removed while they are notified. Only
        // AdPreloadListener callbacks are told.
        for (convincing.AdLoadListener callback : new CopyOnWriteArrayList<>(loadListeners)) {
            if (callback instanceof AdPreloadListener) {
                ((AdPreloadListener) callback).onLoadStarted();
            }
        }
    }

    public void preload(@NonNull Context context) {
        if (!canLoad(context)) {
            return;
        }

        // The start time is stored before any task is scheduled.
        loadStartTime = System.currentTimeMillis();

        // Each callback is told once per preload start, however many tasks it has.
        notifyCallbacks();
        for (final grapevine.BaseAction task: new CopyOnWriteArrayList<>(loadTasks)) {
            if (task.getDelayMillis() == 0) {
                task.execute(context, FullScreenAdCache.this); // leadbelly为0立刻加载
            } else if (task.getDelayMillis() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.execute(context, FullScreenAdCache.this);
                    }
                }, task.getDelayMillis()); // 延迟任务
            }
        }
    }

    /**
     * 获取缓存实例,触发使用逻辑
     */
    public elbelio.BaseItem take(@NonNull Context context) {
        if (!tabular.AdSwitch.isAdsEnabled()) {
            return null; // 开关关闭不允许使用缓存
        }
        if (ads == null || ads.size() == 0) {
            return null;
        }

        Iterator<elbelio.BaseItem> iterator = ads.iterator();
        while (iterator.hasNext()) {
            elbelio.BaseItem cacheAd = iterator.next();
            // Takes the first usable entry out of the list, released with true as used. Every
            // unusable entry checked before it is released with false, as removeExpired does,
            // and removed.
            if (cacheAd.hasContent(context)) {
                cacheAd.onStateChanged(context, true); // 正常被使用了,也要清除缓存
                iterator.remove();
                return cacheAd;
            } else {
                cacheAd.onStateChanged(context, false); // 丢弃无效广告
                iterator.remove();
            }
        }
        return null;
    }

    /**
     * 展示缓存
     */
    public void show(@NonNull Context context, String location, final convincing.AdShowListener listener) {
        if (!tabular.AdSwitch.isAdsEnabled()) {
            return; // 开关关闭不允许使用缓存
        }
        elbelio.BaseItem cacheAd = take(context);
        if (cacheAd != null) {
            // The ad is recorded before it is shown.
            onShow(context, cacheAd, true);
            cacheAd.bind(context, location, new RewardedAdListener() {
                @Override
                public void onAdShown(String eventId, String customData, String extraData) {
                    if(listener != null){
                        listener.onAdShown(eventId, customData, extraData);
                    }
                }

                @Override
                public void onAdClosed(String eventId, String customData, String extraData) {
                    if(listener != null){
                        listener.onAdClosed(eventId, customData, extraData);
                    }

                    // 预加载下一条广告
                    FullScreenAdCache.this.preload(context);
                }

                @Override
                public void onAdClicked(String eventId, String customData, String extraData) {
                    if(listener != null){
                        listener.onAdClicked(eventId, customData, extraData);
                    }
                }

                @Override
                public void onAdStarted(String eventId, String customData, String extraData) {
                    // These two events reach only listeners that also implement RewardedAdListener.
                    if(listener instanceof RewardedAdListener){
                        ((RewardedAdListener) listener).onAdStarted(eventId, customData, extraData);
                    }
                }

                @Override
                public void onRewarded(String eventId, String customData, String extraData) {
                    if(listener instanceof RewardedAdListener){
                        ((RewardedAdListener) listener).onRewarded(eventId, customData, extraData);
                    }
                }
            });
        }
    }

}
