/*
 * Exercises the interstitial layer. A preload with the VPN marked connected readies the primary
 * source, and a capped show opens the ad screen and reports the show, click and close to the
 * listener. A second show inside the interval is refused. The daily count resets once the last
 * show is a day old. With the VPN off, the secondary cache loads, and an ad older than an hour
 * moves out of it and is then counted as a tertiary ad.
 */
package zebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adnetwork.AdActivity;
import com.syrevel.vpn.Support;

import java.util.ArrayList;
import java.util.List;

/** Interstitial preload, cache, show limits and the caches beneath. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {

    /**
     * Logs each callback as its event plus the third argument, the ad unit, so the test can
     * compare the exact order.
     */
    static class Events implements convincing.AdShowListener {
        final List<String> seen = new ArrayList<>();

        public void onAdShown(String t, String p, String u) { seen.add("shown " + u); }

        public void onAdClicked(String t, String p, String u) { seen.add("click " + u); }

        public void onAdClosed(String t, String p, String u) { seen.add("closed " + u); }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preloadedAdShowsOnceAndReportsClickAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        laevoglucose.AdConnectionState.setConnected(true); // VPN connected: the primary source loads
        InterstitialAds.preload(activity, "ad_scenes_connect");
        idle();
        // The preload must have finished during the idle above.
        assertTrue(InterstitialAds.isPrimaryReady(activity));

        Events events = new Events();
        // Starts the ad screen; showAd fails unless the queued intent targets AdActivity.
        InterstitialAds.showCapped(activity, "ad_scenes_connect", events);
        ActivityController<AdActivity> ad = Support.showAd(shadowOf(activity).getNextStartedActivity());
        ((ViewGroup) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // Within the 5 s interval a second show is refused, though the close preloads a new ad.
        InterstitialAds.showCapped(activity, "ad_scenes_connect", events);
        Support.closeAd(ad);
        // The click was made before the close, so this order and exactly these three entries are
        // expected.
        assertEquals(List.of("shown interstitial-main", "click interstitial-main", "closed interstitial-main"), events.seen);
        // The close itself preloaded a replacement.
        assertTrue(InterstitialAds.isPrimaryReady(activity));
        InterstitialAds.showCapped(activity, "ad_scenes_connect", events);
        // Still inside the interval, so even with an ad ready nothing is started, and the show
        // count stays at 1.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, AdCache.getShowCount());
    }

    @Test
    public void dailyCapResetsOnANewDay() {
        // Fifty shows stamped now must count as the limit reached.
        patchery.SpCache.put("sp_key_common_ad_cache_show_count", 50);
        patchery.SpCache.put("sp_key_common_ad_cache_last_show_time", System.currentTimeMillis());
        assertFalse(AdCache.belowDailyLimit());
        // Moving the last show back by 86 400 000 ms, one day, resets the count to 0 on the next
        // check.
        patchery.SpCache.put("sp_key_common_ad_cache_last_show_time", System.currentTimeMillis() - 86_400_000L);
        assertTrue(AdCache.belowDailyLimit());
        assertEquals(0, AdCache.getShowCount());
    }

    @Test
    public void expiredAdIsDroppedAndKeptAsLastResort() {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // The secondary source's shared cache; the listener records each ad it loads.
        melrano.SecondaryInterstitialCache cache = zion.SecondaryInterstitial.getInstance();
        List<elbelio.BaseItem> loaded = new ArrayList<>();
        cache.addLoadListener(new convincing.AdLoadListener() {
            public void onAdFailed(Context c, String id, String p, int code, String m, String e) { }

            public void onAdLoaded(Context c, elbelio.BaseItem ad, String key, int expiration) { loaded.add(ad); }
        });
        laevoglucose.AdConnectionState.setConnected(false); // VPN off: the secondary source loads
        InterstitialAds.preload(context, "ad_scenes_disconnect");
        idle();
        assertEquals(1, loaded.size());
        assertTrue(cache.isReady(context));

        // An ad past its expiry leaves the cache when the next one comes and stays as last resort.
        loaded.get(0).setTimestamp(System.currentTimeMillis() - 3_601_000L);
        cache.preload(context);
        idle();
        assertEquals(2, loaded.size());
        // The expired first ad now counts as a tertiary ad, while the fresh second ad makes the
        // secondary source ready.
        assertTrue(InterstitialAds.isTertiaryReady(context));
        assertTrue(InterstitialAds.isSecondaryReady(context));
        loaded.get(1).setTimestamp(System.currentTimeMillis() - 3_601_000L);
        // Once the second ad is backdated too, the secondary source is no longer ready.
        assertFalse(InterstitialAds.isSecondaryReady(context));
    }
}
