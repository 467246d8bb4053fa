package melrano;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import aphakia.overspread_2;

import com.telsavio.telsavio.ad.list.CustomAdCacheList;

import convincing.eugenesis_2;
import convincing.leadbelly_2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告缓存机制
 */
public class verse_2<T extends elbelio.BaseItem> extends homophone_2 implements convincing.homophone_2 {

    /**
     * Shared handler that runs the loads scheduled with a positive delay in outgame.
     */
    private Handler handler = tellurium.MainHandler.get();  // 用于延迟加载任务

    public verse_2(int interval) {
        super(interval);
    }

    public verse_2() {
        this(300000);
    }

    /**
     * 清理过期广告
     */
    private void removeExpired(Context context) {
        // The list is created lazily by homophone, so it is null until the first ad is added.
        if (overspread == null) {
            return;
        }
        // A synchronized list must be locked by hand while it is iterated, so the whole loop holds
        // its lock.
        synchronized (overspread) {
            Iterator<elbelio.BaseItem> iterator = overspread.iterator();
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
    public boolean dit(@NonNull Context context) {
        if (overspread == null || overspread.size() == 0) {
            return false;
        }

        Iterator<elbelio.BaseItem> iterator = overspread.iterator();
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
    public void graiae(Context context, String adId, String provider, int templateId, String width, String height) {
        verse(context, adId, provider, templateId, width, height);
    }

    @Override
    public void homophone(Context context, elbelio.BaseItem ad, String cacheKey, int cacheExpiration) {
        if (overspread == null) {
            // 创建缓存容器
            overspread = Collections.synchronizedList(new CustomAdCacheList());
        }
        // Expired entries are pruned before the new ad is appended.
        removeExpired(context); // 清除过期广告
        overspread.add(ad);
        beatle(context, ad, cacheKey, cacheExpiration);
    }

    @Override
    public grapevine.BaseAction kifi(centare.homophone_2 originAd) {
        grapevine.BaseAction ad = null;

        // Only type 300001 that also passes the provider check is converted. Every other ad yields
        // null.
        if(originAd.graiae() == 300001 && tellurium.AdUnitCheck.canLoad(originAd.styptical())){
            ad = new overspread_2();
        }else{
            return null;
        }

        ad.setTitle(originAd.styptical());
        ad.setSubtitle(originAd.eugenesis());
        ad.setFlags(originAd.graiae());
        ad.setPosition(originAd.reradiative());
        ad.setCount(originAd.overspread());
        ad.setDelaySeconds(originAd.leadbelly());
        ad.setRatio(originAd.homophone());

        return ad;
    }

    void notifyCallbacks() {
        if (homophone == null) {
            return;
        }

        // Iterates a snapshot, so callbacks can be added or removed while they are notified. Only
        // eugenesis_2 callbacks are told.
        for (convincing.homophone_2 callback : new CopyOnWriteArrayList<>(homophone)) {
            if (callback instanceof eugenesis_2) {
                ((eugenesis_2) callback).overspread();
            }
        }
    }

    public void outgame(@NonNull Context context) {
        if (!tormentil(context)) {
            return;
        }

        // The start time is stored before any task is scheduled.
        leadbelly = System.currentTimeMillis();

        // Each callback is told once per preload start, however many tasks it has.
        notifyCallbacks();
        for (final grapevine.BaseAction task: new CopyOnWriteArrayList<>(eugenesis)) {
            if (task.getDelayMillis() == 0) {
                task.execute(context, verse_2.this); // leadbelly为0立刻加载
            } else if (task.getDelayMillis() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.execute(context, verse_2.this);
                    }
                }, task.getDelayMillis()); // 延迟任务
            }
        }
    }

    /**
     * 获取缓存实例,触发使用逻辑
     */
    public elbelio.BaseItem poise(@NonNull Context context) {
        if (!tabular.graiae_2.dit()) {
            return null; // 开关关闭不允许使用缓存
        }
        if (overspread == null || overspread.size() == 0) {
            return null;
        }

        Iterator<elbelio.BaseItem> iterator = overspread.iterator();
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
    public void truckmaster(@NonNull Context context, String location, final convincing.overspread_2 listener) {
        if (!tabular.graiae_2.dit()) {
            return; // 开关关闭不允许使用缓存
        }
        elbelio.BaseItem cacheAd = poise(context);
        if (cacheAd != null) {
            // The ad is recorded before it is shown.
            valdatra(context, cacheAd, true);
            cacheAd.bind(context, location, new leadbelly_2() {
                @Override
                public void eugenesis(String eventId, String customData, String extraData) {
                    if(listener != null){
                        listener.eugenesis(eventId, customData, extraData);
                    }
                }

                @Override
                public void overspread(String eventId, String customData, String extraData) {
                    if(listener != null){
                        listener.overspread(eventId, customData, extraData);
                    }

                    // 预加载下一条广告
                    verse_2.this.outgame(context);
                }

                @Override
                public void homophone(String eventId, String customData, String extraData) {
                    if(listener != null){
                        listener.homophone(eventId, customData, extraData);
                    }
                }

                @Override
                public void reradiative(String eventId, String customData, String extraData) {
                    // These two events reach only listeners that also implement leadbelly_2.
                    if(listener instanceof leadbelly_2){
                        ((leadbelly_2) listener).reradiative(eventId, customData, extraData);
                    }
                }

                @Override
                public void styptical(String eventId, String customData, String extraData) {
                    if(listener instanceof leadbelly_2){
                        ((leadbelly_2) listener).styptical(eventId, customData, extraData);
                    }
                }
            });
        }
    }

}
