/*
 * Asks the ad network for the ad unit named by title and reports back to the cache passed as
 * descriptor. On success the ad is wrapped in an Item stamped with the load time, its expiry in
 * seconds and whether that cache is an interstitial one, then handed to onAdLoaded. On failure the
 * network's code and message go to onAdFailed together with the caller's param. The Item later
 * shows the ad on an activity and turns the network's show events into listener calls.
 */
package aphakia;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import adnetwork.AdNetwork;
import convincing.RewardedAdListener;

/**
 * Load task of one ad unit (title) on the ad network; the loaded ad goes to the cache that runs
 * the task as an item that expires after count seconds.
 */
public class AdLoadTask extends grapevine.BaseAction<AdLoadTask.Item> {

    @Override
    public void execute(@NonNull Context context, convincing.AdLoadListener descriptor, String param) {
        // Expired interstitials stay usable as the last resort; the interstitial caches are these two.
        final boolean interstitial = descriptor instanceof melrano.PrimaryInterstitialCache || descriptor instanceof melrano.SecondaryInterstitialCache;
        AdNetwork.load(context, title, new AdNetwork.LoadCallback() {
            @Override
            public void onLoaded(AdNetwork.Ad ad) {
                // The ad type is the task's flags as text; provider and expiry seconds are taken
                // from subtitle and count.
                Item item = new Item(String.valueOf(getFlags()), subtitle, count, interstitial);
                item.setName(title);
                item.setOrder(position);
                item.setContent(ad);
                item.setTimestamp(System.currentTimeMillis());
                descriptor.onAdLoaded(context, item, title, count);
            }

            @Override
            public void onFailed(int code, String message) {
                descriptor.onAdFailed(context, title, subtitle, code, message, param);
            }
        });
    }

    public static class Item extends elbelio.BaseItem<convincing.AdShowListener, AdNetwork.Ad> {
        private final String adType;
        private final String provider;
        private final int expireSec;
        private final boolean interstitial;

        Item(String adType, String provider, int expireSec, boolean interstitial) {
            this.adType = adType;
            this.provider = provider;
            this.expireSec = expireSec;
            this.interstitial = interstitial;
        }

        @Override
        public boolean hasContent(Context context) {
            // Content counts only while cappedAgeMillis stays below expireSec times 1000: with
            // expireSec 60, an item aged 59,999 ms still counts and one aged 60,000 ms does not.
            return super.hasContent(context) && cappedAgeMillis() < expireSec * 1000L;
        }

        /** Released unused (expired while cached): an interstitial goes on as a last resort. */
        @Override
        public void onStateChanged(Context context, boolean used) {
            if (!used && interstitial) {
                melrano.ExpiredInterstitials.getInstance().add(this);
            }
        }

        @Override
        public void bind(Context context, String id, convincing.AdShowListener listener) {
            // The context must be an Activity because the network shows the ad on one; any other
            // context fails the cast.
            content.show((Activity) context, new AdNetwork.ShowCallback() {
                @Override
                public void onShown() {
                    // A rewarded listener hears onAdStarted before the onAdShown that every
                    // listener gets.
                    if (listener instanceof RewardedAdListener) {
                        ((RewardedAdListener) listener).onAdStarted(adType, provider, name);
                    }
                    listener.onAdShown(adType, provider, name);
                }

                @Override
                public void onClicked() {
                    listener.onAdClicked(adType, provider, name);
                }

                @Override
                public void onCompleted() {
                    // Only a rewarded listener is told of completion; other listeners get nothing
                    // here.
                    if (listener instanceof RewardedAdListener) {
                        ((RewardedAdListener) listener).onRewarded(adType, provider, name);
                    }
                }

                @Override
                public void onClosed() {
                    listener.onAdClosed(adType, provider, name);
                }
            });
        }
    }
}
