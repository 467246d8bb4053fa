/*
 * Checks with Robolectric that RewardedAds gives a reward only for an ad that played through,
 * refuses a second show too soon after the last start, and shows nothing while no ad could load. A
 * shown ad is its own activity, so each case reads the next started activity from the host's
 * shadow and drives it with Support.showAd and Support.closeAd. Ad loads answer on the main
 * looper, so the steps idle it before checking readiness.
 */
package zebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adnetwork.AdActivity;
import com.syrevel.vpn.Support;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Rewarded ads: the reward only for a watched ad, the interval between shows, a failed load. */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdsTest {

    /**
     * Runs every task queued on the main looper, where ad loads answer, so a preload has its
     * result before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardOnlyWhenWatchedAndShowsKeepTheirInterval() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        laevoglucose.AdConnectionState.setConnected(true);
        RewardedAds.preload(activity, "ad_scenes_reward");
        idle();
        assertTrue(RewardedAds.isAnyReady(activity));
        List<Boolean> earned = new ArrayList<>();
        // Records each reward result's ok flag in arrival order, so the list shows both how many
        // results came and which.
        laevoglucose.RewardResultListener callback = (ok, start, rewardTime, a) -> earned.add(ok);

        RewardedAds.showRewarded(activity, "ad_scenes_reward", callback, null);
        ActivityController<AdActivity> first = Support.showAd(shadowOf(activity).getNextStartedActivity());
        // Five seconds of looper time is under AdNetwork.PLAY_MILLIS (15 s), so the ad's
        // completion cannot fire before this close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Support.closeAd(first); // closed before the video played through
        assertEquals(List.of(false), earned);

        // The close preloaded the next ad, but a show within 4 s of the last start is refused.
        assertTrue(RewardedAds.isAnyReady(activity));
        RewardedAds.showRewarded(activity, "ad_scenes_reward", callback, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Waits 4.1 s of real time, just past the 4 s interval after the first show's start.
        Thread.sleep(4_100);
        RewardedAds.showRewarded(activity, "ad_scenes_reward", callback, null);
        ActivityController<AdActivity> second = Support.showAd(shadowOf(activity).getNextStartedActivity());
        // Idling exactly PLAY_MILLIS reaches the completion posted when the ad opened, so true
        // arrives while the ad is still open; the close below must add no further result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(adnetwork.AdNetwork.PLAY_MILLIS));
        assertEquals(List.of(false, true), earned);
        Support.closeAd(second);
        assertEquals(List.of(false, true), earned);
    }

    @Test
    public void failedLoadShowsNothingUntilALoadSucceeds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        laevoglucose.AdConnectionState.setConnected(false); // VPN off: the secondary source loads
        // With no fill, every load of "rewarded-backup" fails with code 3.
        adnetwork.AdNetwork.setNoFill("rewarded-backup", true);
        try {
            // Takes cached ads until none is left, so ads from earlier tests cannot satisfy this
            // one.
            while (zion.PrimaryRewarded.getInstance().take(activity) != null) { } // both caches empty
            while (zion.SecondaryRewarded.getInstance().take(activity) != null) { }
            RewardedAds.preload(activity, "ad_scenes_reward");
            idle();
            assertFalse(RewardedAds.isSecondaryReady(activity));
            List<Boolean> earned = new ArrayList<>();
            // With nothing loaded the show starts no activity and never calls the callback, not
            // even with false.
            RewardedAds.showRewarded(activity, "ad_scenes_reward", (ok, s, r, a) -> earned.add(ok), null);
            idle();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(earned.isEmpty());
            // Restoring fill before an explicit preload shows that readiness returns once a load
            // succeeds.
            adnetwork.AdNetwork.setNoFill("rewarded-backup", false);
            zion.SecondaryRewarded.getInstance().preload(activity);
            idle();
            assertTrue(RewardedAds.isSecondaryReady(activity));
        } finally {
            adnetwork.AdNetwork.setNoFill("rewarded-backup", false);
        }
    }
}
