package aphakia;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import adnetwork.AdNetwork;
import convincing.leadbelly_2;

/**
 * Load task of one ad unit (title) on the ad network; the loaded ad goes to the cache that runs
 * the task as an item that expires after count seconds.
 */
public class overspread_2 extends grapevine.BaseAction<overspread_2.Item> {

    @Override
    public void execute(@NonNull Context context, convincing.homophone_2 descriptor, String param) {
        // Expired interstitials stay usable as the last resort; the interstitial caches are these two.
        final boolean interstitial = descriptor instanceof melrano.tormentil_2 || descriptor instanceof melrano.reradiative_2;
        AdNetwork.load(context, title, new AdNetwork.LoadCallback() {
            @Override
            public void onLoaded(AdNetwork.Ad ad) {
                Item item = new Item(String.valueOf(getFlags()), subtitle, count, interstitial);
                item.setName(title);
                item.setOrder(position);
                item.setContent(ad);
                item.setTimestamp(System.currentTimeMillis());
                descriptor.homophone(context, item, title, count);
            }

            @Override
            public void onFailed(int code, String message) {
                descriptor.graiae(context, title, subtitle, code, message, param);
            }
        });
    }

    public static class Item extends elbelio.BaseItem<convincing.overspread_2, AdNetwork.Ad> {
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
            return super.hasContent(context) && cappedAgeMillis() < expireSec * 1000L;
        }

        /** Released unused (expired while cached): an interstitial goes on as a last resort. */
        @Override
        public void onStateChanged(Context context, boolean used) {
            if (!used && interstitial) {
                melrano.dit_2.overspread().add(this);
            }
        }

        @Override
        public void bind(Context context, String id, convincing.overspread_2 listener) {
            content.show((Activity) context, new AdNetwork.ShowCallback() {
                @Override
                public void onShown() {
                    if (listener instanceof leadbelly_2) {
                        ((leadbelly_2) listener).reradiative(adType, provider, name);
                    }
                    listener.eugenesis(adType, provider, name);
                }

                @Override
                public void onClicked() {
                    listener.homophone(adType, provider, name);
                }

                @Override
                public void onCompleted() {
                    if (listener instanceof leadbelly_2) {
                        ((leadbelly_2) listener).styptical(adType, provider, name);
                    }
                }

                @Override
                public void onClosed() {
                    listener.overspread(adType, provider, name);
                }
            });
        }
    }
}
