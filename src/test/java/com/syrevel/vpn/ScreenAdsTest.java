/*
 * Drives a cold start from SplashActivity into HomeActivity on Robolectric's paused main looper,
 * then times how interstitial and rewarded ads load and show around connect, disconnect and the
 * two summary screens. startHome rebuilds the Application and backend, clears every ad cache and
 * cooldown timestamp by reflection, and saves the VIP flag and selected server group before the
 * splash runs. ad and untilStarted drain the queue of started intents, building each AdActivity
 * found, and idleFor moves the looper's clock while lastShown moves the wall-clock show time.
 * tearDown stops the engine and resets the static flags the tests change.
 */
package com.syrevel.vpn;

import static com.syrevel.vpn.Support.await;
import static com.syrevel.vpn.Support.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService.State;
import com.github.shadowsocks.preference.MMKVStore;
import com.google.gson.Gson;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.tool.TimeFormatUtils;
import com.syrevel.vpn.common.vip.VipPreferenceKeys;
import com.syrevel.vpn.dialog.PreConnectVipServerDialogFragment;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.regions.RegionsActivity;
import com.syrevel.vpn.tool.RateDialogFragment;
import com.syrevel.vpn.tool.SplashActivity;
import com.syrevel.vpn.vpn.ConnectedSummaryActivity;
import com.syrevel.vpn.vpn.SummaryActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import adnetwork.AdActivity;
import adnetwork.AdNetwork;
import pelvetia.HomeNavigator;
import torrelia.ServerGroupHelper;
import torrelia.ServerManager;
import zebra.InterstitialAds;

/** The ads of the home screen and its summaries, on the ad-network stand-in, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdsTest {
    /**
     * Both interstitial units; the no-fill tests switch off both so neither can supply an ad, and
     * tearDown switches both back.
     */
    static final String[] INTERSTITIALS = {"interstitial-main", "interstitial-backup"};
    private RichlyApplication app;
    private ActivityController<HomeActivity> home;
    /**
     * Intent of the screen untilStarted last found; tests build that screen from it.
     */
    private Intent started;
    /**
     * Last ad screen built from a started intent; ad() reports it as gone once it is finishing.
     */
    private ActivityController<AdActivity> adScreen;

    @After
    public void tearDown() throws Exception {
        // home stays null when startHome failed before building it.
        if (home != null) {
            home.pause().stop().destroy();
        }
        // The duration scale is static and startHome sets it to 0, so it is restored for the next
        // test.
        android.animation.ValueAnimator.setDurationScale(1f);
        for (String unit : INTERSTITIALS) {
            AdNetwork.setNoFill(unit, false);
        }
        // Stops the engine only when its state allows a stop, then waits for Stopped so the next
        // test begins with an idle engine.
        if (MMKVStore.INSTANCE.getServiceState().getCanStop()) {
            Core.INSTANCE.stopService();
            await(() -> MMKVStore.INSTANCE.getServiceState() == State.Stopped);
        }
        // These static flags outlive the activity, so one test's ad or reward state would
        // otherwise leak into the next.
        HomeNavigator.showDisconnectAd = HomeNavigator.adShown = HomeNavigator.waitingForAd = false;
        HomeNavigator.rewarded = HomeNavigator.rewardRequested = false;
        pelvetia.OutgameController.limitShown = false;
    }

    /** A single-server selection from the US group of the server list. */
    static ServerGroup group(String servers) {
        // Parsed with Gson so the group is filled exactly as a backend answer would be; the
        // servers argument must be a JSON array.
        return new Gson().fromJson("{\"iso_code\":\"US\",\"group_id\":\"1\",\"mode\":0,\"servers\":" + servers + "}", ServerGroup.class);
    }

    /**
     * The one server is on the loopback address, so connects in these tests reach a local port.
     */
    static final ServerGroup US = group("[{\"host\":\"127.0.0.1\",\"remote_port\":18331}]");

    /** As a cold start: the splash fetches the lists and preloads, then home opens. */
    HomeActivity startHome(File data, ServerGroup selected, boolean vip) throws Exception {
        app = Support.freshApp();
        // the factory of the screens' view models keeps the first Application it was given
        set(ViewModelProvider.AndroidViewModelFactory.class, null, "sInstance", null);
        Support.backend(data);
        resetAds();
        // The VIP flag and the selected group are saved before the splash runs, so the start-up
        // already reads them.
        patchery.SpCache.put(VipPreferenceKeys.subscribeVipKey, vip);
        ServerGroupHelper.saveSelectedGroup(selected);
        // animations off, as each frame moves the looper's clock and the test times the app's waits
        android.provider.Settings.Global.putFloat(app.getContentResolver(), android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        android.animation.ValueAnimator.setDurationScale(0f);
        // The splash is launched with the package's launch intent, as from the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // More than one group means the server list has been fetched and parsed.
        await(() -> ServerManager.getServerResponse().serverGroups.size() > 1);
        // Moves the looper's clock 3 s so the splash's delayed steps run and it starts home; the
        // next started intent is then taken as home's.
        idleFor(3000);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Runs what home posted during setup, such as the start of its start-up ad.
        idle();
        return home.get();
    }

    static void idle() {
        // Runs every task due at the current looper time without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the paused main looper's clock by millis, running each task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The ad screen showing now, or null: an ad the app started is built as the host shows it. */
    ActivityController<AdActivity> ad() {
        // Consumes every pending started intent; only ad intents are kept, so a screen started
        // meanwhile is lost here, which is why screens are caught with untilStarted instead.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(AdActivity.class.getName())) {
                adScreen = Support.showAd(next);
            }
        }
        return adScreen == null || adScreen.get().isFinishing() ? null : adScreen;
    }

    void closeAd() {
        ActivityController<AdActivity> ad = ad();
        // Fails with a message rather than a null pointer when no ad screen is up.
        assertNotNull("no ad showing", ad);
        Support.closeAd(ad);
    }

    /** The last interstitial was shown this long ago (the show interval runs on wall time). */
    static void lastShown(long agoMillis) throws Exception {
        set(InterstitialAds.class, null, "lastShownTime", System.currentTimeMillis() - agoMillis);
    }

    /** Empty caches and no cooldowns, as in a new process. */
    static void resetAds() throws Exception {
        // Each of the four caches is left with no ads and a zero load start time.
        for (melrano.BaseAdCache cache : new melrano.BaseAdCache[]{zion.PrimaryInterstitial.getInstance(), zion.SecondaryInterstitial.getInstance(),
                zion.PrimaryRewarded.getInstance(), zion.SecondaryRewarded.getInstance()}) {
            set(melrano.BaseAdCache.class, cache, "ads", null);
            set(melrano.BaseAdCache.class, cache, "loadStartTime", 0L);
        }
        // The expired-interstitial list is emptied in place, because the field holds the
        // singleton's own list.
        Field lastResort = melrano.ExpiredInterstitials.class.getDeclaredField("ads");
        lastResort.setAccessible(true);
        ((List<?>) lastResort.get(melrano.ExpiredInterstitials.getInstance())).clear();
        // A zero timestamp lies far behind System.currentTimeMillis, so any interval measured from
        // it has already passed.
        for (String name : new String[]{"lastShownTime", "lastPreloadTime", "lastSecondaryPreloadTime"}) {
            set(InterstitialAds.class, null, name, 0L);
        }
        for (String name : new String[]{"lastStartTime", "lastPreloadTime", "lastSecondaryPreloadTime"}) {
            set(zebra.RewardedAds.class, null, name, 0L);
        }
    }

    State homeState() {
        // The state comes from home's ConnectionViewModel as a Triple whose first element is the
        // State; it is null until a state has been posted.
        kotlin.Triple<State, String, String> last = new ViewModelProvider(home.get()).get(deerstalker.ConnectionViewModel.class).getState().getValue();
        return last == null ? null : last.getFirst();
    }

    /** Taps connect and returns once home has seen Connected. */
    void connect() throws Exception {
        home.get().findViewById(R.id.main_connect_view).performClick();
        // Waits on home's view of the connection, not on the service state alone.
        await(() -> homeState() == State.Connected);
    }

    /** Home starts, its start-up ad is closed a minute ago, and a connect reaches the connected summary. */
    void connectedAfterTheStartUpAd() throws Exception {
        startHome(Support.DATA, US, false);
        closeAd();
        lastShown(60_000);
        connect();
        // Later tests start from here with the engine connected and started holding the connected
        // summary's intent.
        untilStarted(ConnectedSummaryActivity.class);
    }

    /**
     * Idles in steps until the screen starts, left in started; returns the time that took. The
     * connect progress without fill takes up to 11 rounds of 1900 ms.
     */
    long untilStarted(Class<? extends Activity> screen) {
        // At most 211 checks 100 ms apart, 21,000 ms in all, which covers 11 × 1900 = 20,900 ms of
        // progress. The first check runs before any idling, so a screen already pending returns 0;
        // other results are multiples of 100.
        for (int waited = 0; waited <= 21000; waited += 100) {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    started = next;
                    return waited;
                } else if (next.getComponent().getClassName().equals(AdActivity.class.getName())) {
                    adScreen = Support.showAd(next);
                }
            }
            idleFor(100);
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    @Test
    public void connectLoadsTheAdThenTheSummaryShowsItAndItsCloseReturnsHome() throws Exception {
        HomeActivity activity = startHome(Support.DATA, US, false);
        closeAd(); // the start-up ad
        // Empties the caches the start-up ad filled, so connect finds no ad ready.
        resetAds();
        connect();
        // nothing was cached: the ad loads on Connected while the progress runs, which it ends
        untilStarted(ConnectedSummaryActivity.class);
        assertTrue(InterstitialAds.isAnyReady(app));
        // The pattern accepts 0% to 99%, so the progress was cut short by the loaded ad and never
        // reached 100%.
        assertTrue(((TextView) activity.findViewById(R.id.connecting_percent)).getText().toString().matches("[0-9]%|[1-9][0-9]%"));

        Robolectric.buildActivity(ConnectedSummaryActivity.class, started).setup();
        idle();
        closeAd();
        // Closing the summary's ad returns to home as the next started screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAnAdReadyConnectWaitsTwoSecondsOrFiveRightAfterAnAd() throws Exception {
        startHome(Support.DATA, US, false);
        closeAd();
        lastShown(60_000);
        connect();
        // With an ad ready and the last show a minute back, the summary comes 2000 ms after
        // connect, give or take 200 ms.
        assertEquals(2000, untilStarted(ConnectedSummaryActivity.class), 200);
        Core.INSTANCE.stopService();
        await(() -> homeState() == State.Stopped);

        // a connection that stops in the wait is not shown as connected
        lastShown(60_000);
        // The engine is stopped right after connecting, within the wait, and 5000 ms covers the
        // longest wait.
        connect();
        Core.INSTANCE.stopService();
        await(() -> homeState() == State.Stopped);
        idleFor(5000);
        // The remaining-time view stays hidden, showing that the stopped connection never reached
        // the connected display.
        assertEquals(View.GONE, home.get().findViewById(R.id.tv_remain_time).getVisibility());

        // A show only 1 s ago lengthens the wait to 5000 ms, again within 200 ms.
        lastShown(1000);
        connect();
        assertEquals(5000, untilStarted(ConnectedSummaryActivity.class), 200);
    }

    @Test
    public void withoutFillTheProgressRunsToTheEnd() throws Exception {
        HomeActivity activity = startHome(Support.DATA, US, false);
        closeAd();
        resetAds();
        for (String unit : INTERSTITIALS) {
            // With no fill on both units nothing can load, so only the progress itself ends the
            // wait.
            AdNetwork.setNoFill(unit, true);
        }
        connect();
        untilStarted(ConnectedSummaryActivity.class);
        assertEquals("100%", ((TextView) activity.findViewById(R.id.connecting_percent)).getText().toString());
    }

    @Test
    public void vipConnectsWithoutStartUpAdOrWait() throws Exception {
        startHome(Support.DATA, US, true);
        // A VIP start starts no ad screen, and the summary was already pending at the first check,
        // hence 0.
        assertNull(ad());
        connect();
        assertEquals(0, untilStarted(ConnectedSummaryActivity.class));
    }

    @Test
    public void disconnectWaitsForTheReadyAdWhoseCloseStopsTheEngine() throws Exception {
        connectedAfterTheStartUpAd();
        lastShown(60_000);

        // Tapping connect while connected starts the disconnect.
        home.get().findViewById(R.id.main_connect_view).performClick();
        idleFor(900);
        assertNull(ad());
        idleFor(100);
        // The ad appears between 900 and 1000 ms after the tap.
        assertNotNull(ad());
        idleFor(3000); // past the 2 s "no ad shown" fallback
        // A short real-time sleep lets work off the main looper catch up before the state is read;
        // the engine must still be connected while the ad is up.
        Thread.sleep(200);
        assertEquals(State.Connected, MMKVStore.INSTANCE.getServiceState());
        closeAd();
        // Only the ad's close stops the engine, and the disconnect summary follows.
        await(() -> homeState() == State.Stopped);
        untilStarted(SummaryActivity.class);
    }

    @Test
    public void withoutAnAdTheStopPollsForEightSeconds() throws Exception {
        connectedAfterTheStartUpAd();
        resetAds();
        for (String unit : INTERSTITIALS) {
            AdNetwork.setNoFill(unit, true);
        }
        home.get().findViewById(R.id.main_connect_view).performClick();
        // At 7900 ms the engine is still connected; the next 100 ms reach 8000 ms, when the stop
        // goes through.
        idleFor(7900);
        Thread.sleep(200);
        assertEquals(State.Connected, MMKVStore.INSTANCE.getServiceState());
        idleFor(100);
        await(() -> homeState() == State.Stopped);
    }

    @Test
    public void theSummaryAfterAStopShowsThePromisedDisconnectAd() throws Exception {
        connectedAfterTheStartUpAd();
        lastShown(60_000);
        Core.INSTANCE.stopService(); // the engine stops by itself, e.g. when the time is up
        await(() -> homeState() == State.Stopped);
        untilStarted(SummaryActivity.class);
        ActivityController<SummaryActivity> summary = Robolectric.buildActivity(SummaryActivity.class, started).setup();
        idle();
        closeAd();
        // The flag is cleared once the promised ad has shown.
        assertFalse(HomeNavigator.showDisconnectAd);
        lastShown(60_000);
        summary.pause().resume();
        idle();
        // Resuming with the interval passed shows no second ad, because the flag is now false.
        assertNull(ad());
    }

    @Test
    public void homeShowsTheStartUpAdAndTheRegionsScreenItsBackAd() throws Exception {
        HomeActivity activity = startHome(Support.DATA, US, false);
        closeAd();
        // The region flag opens RegionsActivity, built from the next started intent.
        activity.findViewById(R.id.rl_region_flag_info).performClick();
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertNull(ad()); // within the show interval of the start-up ad
        lastShown(60_000);
        regions.findViewById(R.id.back).performClick();
        assertTrue(regions.isFinishing());
        // The back tap finishes the regions screen and starts an interstitial now that the
        // interval has passed.
        assertNotNull(ad());
    }

    /**
     * A single server marked vip, on port 18334, the port checked after the rewarded connect.
     */
    static final ServerGroup VIP_ONLY = group("[{\"host\":\"127.0.0.1\",\"remote_port\":18334,\"vip\":true}]");

    /** Taps connect on a VIP-only selection and starts the rewarded ad its dialog offers. */
    void watchForVipServer() throws Exception {
        home.get().findViewById(R.id.main_connect_view).performClick();
        idle();
        PreConnectVipServerDialogFragment offer = (PreConnectVipServerDialogFragment) home.get().getSupportFragmentManager()
                .findFragmentByTag(PreConnectVipServerDialogFragment.class.getSimpleName());
        // Taps the dialog's watch-video option, which starts the rewarded ad.
        offer.getView().findViewById(R.id.dialog_watch_video_now_again_desc).performClick();
        home.pause(); // the network's ad is a screen of its own over home
        assertNotNull(ad());
    }

    @Test
    public void aFullRewardConnectsToTheVipServerOnce() throws Exception {
        startHome(Support.DATA, VIP_ONLY, false);
        closeAd();
        watchForVipServer();
        // Plays the ad for its full length, AdNetwork.PLAY_MILLIS, which earns the reward.
        idleFor(AdNetwork.PLAY_MILLIS);
        closeAd();
        assertEquals(0, HomeNavigator.connectCount()); // home acts on the reward when it is back in front
        home.resume();
        await(() -> homeState() == State.Connected);
        // The connected profile's port shows the VIP server was used.
        assertEquals(18334, MMKVStore.INSTANCE.getProfile().getRemotePort());
        untilStarted(ConnectedSummaryActivity.class);
        // One connect after the reward, and the offer dialog has been dismissed.
        assertEquals(1, HomeNavigator.connectCount());
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag(PreConnectVipServerDialogFragment.class.getSimpleName()));
    }

    @Test
    public void anAdClosedEarlyEarnsNoConnectButAToast() throws Exception {
        startHome(Support.DATA, VIP_ONLY, false);
        closeAd();
        watchForVipServer();
        // Closing 1000 ms short of the full play earns no reward.
        idleFor(AdNetwork.PLAY_MILLIS - 1000);
        closeAd();
        home.resume();
        idle();
        assertEquals(app.getString(R.string.dialog_result_ads_watch_whole), ShadowToast.getTextOfLatestToast());
        assertEquals(0, HomeNavigator.connectCount());
        // A null state means nothing was ever posted, which counts as Idle.
        assertEquals(State.Idle, homeState() == null ? State.Idle : homeState());
    }

    @Test
    public void theConsentAnswerGoesToTheFourAnalyticsConsentTypes() throws Exception {
        Field field = FirebaseAnalytics.class.getDeclaredField("consent");
        field.setAccessible(true);
        // Reads the private consent map of FirebaseAnalytics by reflection and empties it, so only
        // this start's calls fill it.
        Map<?, ?> consent = (Map<?, ?>) field.get(FirebaseAnalytics.getInstance(null));
        consent.clear();
        melrano.ConsentInfo.INSTANCE.canRequestAds = true;
        try {
            startHome(Support.DATA, US, false);
        } finally {
            melrano.ConsentInfo.INSTANCE.canRequestAds = false;
        }
        // All four consent types are present and each is GRANTED.
        assertEquals(4, consent.size());
        assertTrue(consent.values().stream().allMatch(FirebaseAnalytics.ConsentStatus.GRANTED::equals));
    }

    /** Home started with a cloud config that names this version code in its upgrade entry. */
    void startHomeWithUpgradeTo(int versionCode) throws Exception {
        // Rewrites the version code and the empty title in the stored config; both replacements
        // need the file's exact spacing, and if a pattern is not found that part of the config
        // stays unchanged.
        String config = new String(java.nio.file.Files.readAllBytes(new File(Support.DATA, "cloud_config.json").toPath()))
                .replace("\"version_code\": 1,", "\"version_code\": " + versionCode + ",").replace("\"title\": \"\"", "\"title\": \"New version\"");
        startHome(Support.dataWith("cloud_config.json", config), US, false);
    }

    @Test
    public void homeShowsNoUpgradePopupForItsOwnVersion() throws Exception {
        // Paired with the next test, which uses 23653, one higher; only that value brings up the
        // popup.
        startHomeWithUpgradeTo(23652);
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void homeShowsTheUpgradePopupWhenTheCloudConfigNamesANewerVersion() throws Exception {
        startHomeWithUpgradeTo(23653);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("New version", ((TextView) popup.getContentView().findViewById(R.id.tvTitle)).getText().toString());
    }

    RateDialogFragment rateDialog() {
        // The rate dialog is found by its fragment tag "rate".
        return (RateDialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("rate");
    }

    /** Connects, checks for the rate prompt, then the engine stops. */
    boolean connectAndAskedToRate() throws Exception {
        connect();
        untilStarted(ConnectedSummaryActivity.class);
        idle();
        boolean asked = rateDialog() != null;
        if (asked) {
            // Closes the prompt through its close button so the next round starts without it.
            rateDialog().getView().findViewById(R.id.star_close_btn).performClick();
            idle();
        }
        // Stops the engine after every round, so each call makes a fresh connect.
        Core.INSTANCE.stopService();
        await(() -> homeState() == State.Stopped);
        return asked;
    }

    @Test
    public void theRatePromptComesAfterTheSecondConnectOnlyOnce() throws Exception {
        set(outroar.PremiumManager.class, null, "premium", true);
        try {
            startHome(Support.DATA, US, false);
            assertFalse(connectAndAskedToRate());
            assertTrue(connectAndAskedToRate());
            // The answers false, true, false show the prompt after the second connect only.
            assertFalse(connectAndAskedToRate());
        } finally {
            set(outroar.PremiumManager.class, null, "premium", false);
            hadj.HomeState.rated = false;
        }
    }

    @Test
    public void theSummaryAfterDisconnectShowsDurationTrafficAndTheLastRegion() throws Exception {
        // A VIP start, so no ads or waits stand between the connect and the summaries.
        startHome(Support.DATA, US, true);
        connect();
        untilStarted(ConnectedSummaryActivity.class);
        // Waits for received traffic before disconnecting, so the totals shown are above zero.
        await(() -> MMKVStore.INSTANCE.getRxTotal() > 0);
        home.get().findViewById(R.id.main_connect_view).performClick();
        await(() -> homeState() == State.Stopped);
        untilStarted(SummaryActivity.class);
        long duration = started.getLongExtra("extra_key_summary_connect_duration", 0);
        assertTrue(duration > 0);
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, started).setup().get();
        // The extra is in milliseconds; the cast binds before the division, so 65,400 ms gives 65
        // s for formatHms.
        assertEquals(TimeFormatUtils.formatHms((int) duration / 1000), text(summary, R.id.tv_summary_connected_time));
        assertEquals(Formatter.formatFileSize(app, MMKVStore.INSTANCE.getTxTotal()), text(summary, R.id.tv_summary_total_upload));
        assertEquals(Formatter.formatFileSize(app, MMKVStore.INSTANCE.getRxTotal()), text(summary, R.id.tv_summary_total_download));
        // The flag is compared by drawable constant state, since each getDrawable call returns its
        // own Drawable.
        assertEquals(app.getDrawable(R.mipmap.flag_us).getConstantState(),
                ((ImageView) summary.findViewById(R.id.regions_current_regions_icon)).getDrawable().getConstantState());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theConnectedSummaryShowsRatesTimeAndAddTimeAndClosesOnStop() throws Exception {
        startHome(Support.DATA, US, false);
        connect();
        untilStarted(ConnectedSummaryActivity.class);
        ConnectedSummaryActivity summary = Robolectric.buildActivity(ConnectedSummaryActivity.class, started).setup().get();
        // The upload field shows a rate ending in "/s" that does not start with 0, so traffic has
        // been measured.
        await(() -> text(summary, R.id.tv_summary_total_upload).endsWith("/s") && !text(summary, R.id.tv_summary_total_upload).startsWith("0"));
        assertTrue(text(summary, R.id.tv_summary_connected_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        // The add-time container is visible on this non-VIP start.
        assertEquals(View.VISIBLE, summary.findViewById(R.id.summary_add_time_view_container).getVisibility());
        Core.INSTANCE.stopService();
        // A stop of the engine closes the connected summary.
        await(summary::isFinishing);
    }
}
