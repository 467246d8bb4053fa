/*
 * Drives HomeActivity and ConnectedSummaryActivity under Robolectric against the Support backend,
 * and checks how connect time counts down, is granted, cools down and is shown. setUp gives each
 * test a fresh application and backend. newProcess resets the app's singletons both before and
 * after each test, because they outlive that test's screens. The main looper advances only through
 * idleFor, so countdowns move in virtual time. Backend requests finish off the main looper, which
 * is why await is used for them. Thread.sleep covers ad pacing, which the ad code measures on the
 * real clock.
 */
package com.syrevel.vpn;

import static com.syrevel.vpn.Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService.State;
import com.github.shadowsocks.preference.MMKVStore;
import com.syrevel.vpn.dialog.time.TimeResultDialogFragment;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.vpn.ConnectedSummaryActivity;
import com.syrevel.vpn.vpn.ConnectedSummaryTimeRemindDialogFragment;
import com.syrevel.vpn.vpn.TimeRemindDialogFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import adnetwork.AdActivity;
import languet.CountdownPresenter;
import pelvetia.ConnectionHelper;
import pelvetia.HomeNavigator;
import sybevel.RestTimeManager;
import torrelia.CloudConfigManager;
import torrelia.ServerManager;
import zebra.InterstitialAds;
import zebra.RewardedAds;

/** Connect time: the countdown, adding time with and without a video, the time dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTimeTest {
    private RichlyApplication app;
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    /**
     * Controllers go in at the front, so tearDown closes the most recently opened screen first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Support.freshApp();
        Support.backend(Support.DATA);
        newProcess();
    }

    // Screens left open would go on watching the app's singletons in later tests.
    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.close();
        }
        newProcess();
    }

    /** What a new process starts without: a running engine, a credit cooldown, old screens, ads. */
    private static void newProcess() throws Exception {
        // Only an engine that is neither idle nor stopped is stopped, and the wait keeps the next
        // test from seeing it still shutting down.
        if (MMKVStore.INSTANCE.getServiceState() != State.Idle && MMKVStore.INSTANCE.getServiceState() != State.Stopped) {
            Core.INSTANCE.stopService();
            await(() -> MMKVStore.INSTANCE.getServiceState() == State.Stopped);
        }
        CountdownPresenter.getInstance().bindCountdown(null, 0);
        // the view model factory keeps the first application it is given
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // With sInstance null, the next ViewModelProvider call builds a factory around the current
        // test's application.
        factory.set(null, null);
        // the servers connected before count as failed for 15 minutes
        ((List<?>) Support.get(ConnectionHelper.class, "recentFailures")).clear();
        // screens other tests left open hear neither the engine nor the countdown
        clear(Core.INSTANCE, "connections");
        clear(RestTimeManager.getInstance(), "stateListeners");
        // nor ads they cached
        for (melrano.FullScreenAdCache<?> ads : List.of(zion.PrimaryInterstitial.getInstance(), zion.SecondaryInterstitial.getInstance(),
                zion.PrimaryRewarded.getInstance(), zion.SecondaryRewarded.getInstance())) {
            // take is called until it gives null, so each cache is emptied of ads loaded during an
            // earlier test.
            while (ads.take(RuntimeEnvironment.getApplication()) != null) { }
        }
    }

    private static void clear(Object owner, String listField) throws Exception {
        // getDeclaredField looks only at the owner's own class, so the field must be declared
        // there rather than in a superclass.
        Field field = owner.getClass().getDeclaredField(listField);
        field.setAccessible(true);
        // A list field that is still null is left alone.
        if (field.get(owner) != null) ((List<?>) field.get(owner)).clear();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before the test uses it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, controller);
        return controller;
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks due within ms of virtual time; idle(0) runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long restSec() {
        // Whole seconds, truncated toward zero.
        return RestTimeManager.getInstance().getRemainingMillis() / 1000;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    private void startHome() throws Exception {
        List<Object> servers = new ArrayList<>();
        ServerManager.refreshServers(app, true, servers::add);
        CloudConfigManager.getInstance().refresh(app);
        // Waits until servers have arrived and the config's normal seconds are no longer 5400,
        // taken as the sign that the backend's config has been applied.
        await(() -> !servers.isEmpty() && CloudConfigManager.getInstance().getConfig().getVpnTimeNormalSec() != 5400);
        homeController = open(HomeActivity.class, null);
        home = homeController.get();
    }

    private void awaitConnected() throws Exception {
        // idle(0) first lets the click's posted main-thread work start the connect.
        idle(0);
        await(() -> MMKVStore.INSTANCE.getServiceState() == State.Connected);
        // Allows up to 30 virtual seconds after Connected for the rest timer to start.
        for (int i = 0; i < 30 && !RestTimeManager.getInstance().isResting(); i++) idle(1000);
        assertTrue(RestTimeManager.getInstance().isResting());
    }

    private void connectHome() throws Exception {
        startHome();
        home.findViewById(R.id.main_connect_view).performClick();
        awaitConnected();
    }

    /** The seconds the locked normal button shows. */
    private int lockedSec() {
        String locked = text(home.getWindow().getDecorView(), R.id.add_connect_time_normal_btn);
        assertTrue(locked, locked.matches("\\d+ s"));
        // The label is digits followed by " s", e.g. "297 s", and dropping the last two characters
        // leaves 297.
        return Integer.parseInt(locked.substring(0, locked.length() - 2));
    }

    private Intent startedActivity(Class<?> type) {
        // Drains the started-activity queue until one matches, so intents queued before the match
        // are consumed too.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        return null;
    }

    /** The video the app started, shown over home as the host would, closed after millis. */
    private void watch(long millis) {
        // Home pauses while the ad covers it and resumes after the close, as it would on a device.
        homeController.pause();
        ActivityController<AdActivity> ad = Support.showAd(startedActivity(AdActivity.class));
        idle(millis);
        Support.closeAd(ad);
        homeController.resume();
    }

    /** A finger's tap on the middle of the view, as the window hands touches down. */
    private void tap(View view) {
        View window = home.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1080x1920 gives every view a position, which
        // getLocationInWindow needs to find the centre.
        window.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap that the window routes to whichever
        // view lies under it, unlike performClick.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    @Test
    public void theCloudConfigSecondsShowOnTheAddTimeButtons() throws Exception {
        // 1800 s shows as +30:00 and 5400 s as +1:30:00.
        Support.backend(Support.dataWith("cloud_config.json", "{\"vpn_time_normal\":1800,\"vpn_time_video\":5400}"));
        startHome();
        assertEquals("+30:00", text(home.getWindow().getDecorView(), R.id.add_connect_time_normal_btn));
        assertEquals("+1:30:00", text(home.getWindow().getDecorView(), R.id.tv_get_vip_video_reward));
    }

    @Test
    public void connectCountsDownRemindsWhenLowAndStopsAtZero() throws Exception {
        connectHome();
        TextView remain = home.findViewById(R.id.tv_remain_time);
        idle(1000);
        String first = remain.getText().toString();
        // One hour of connect time, so one second in, the clock reads 00:59:xx.
        assertTrue(first, first.startsWith("00:59:"));
        idle(2000);
        // The zero-padded strings compare in time order, so a smaller string means less time left.
        assertTrue(remain.getText().toString().compareTo(first) < 0);

        // 10 minutes left: the remind dialog, once for this end, offers the video when one is ready
        RestTimeManager.getInstance().saveEndTime(System.currentTimeMillis() + 600_000);
        idle(1000);
        View remind = shown(home, TimeRemindDialogFragment.class).getView();
        // "09:5" accepts any reading from 09:50 to 09:59 after the idle.
        assertTrue(text(remind, R.id.ll_update_info).startsWith("The VPN stops in 09:5"));
        assertEquals("+2:00:00", text(remind, R.id.tv_time_get_it));
        shadowOf(app).clearNextStartedActivities();
        remind.findViewById(R.id.rl_get_time_btn).performClick();
        // The get-time button reopens home with launch source 1002.
        assertEquals(1002, startedActivity(HomeActivity.class).getIntExtra("home_activity_launch_src", -1));
        idle(2000);
        assertNull(shown(home, TimeRemindDialogFragment.class));

        // Three seconds left: the remind dialog comes again for this new end, then the rest ends
        // at zero.
        RestTimeManager.getInstance().saveEndTime(System.currentTimeMillis() + 3000);
        idle(1000);
        assertNotNull(shown(home, TimeRemindDialogFragment.class));
        idle(3000);
        assertTrue(HomeNavigator.restFinished);
        assertEquals("00:00:00", remain.getText().toString());
        await(() -> MMKVStore.INSTANCE.getServiceState() == State.Stopped);
        assertEquals(View.GONE, remain.getVisibility());
        assertFalse(RestTimeManager.getInstance().isResting());
    }

    @Test
    public void normalButtonConnectsThenGrantsTimeAndCoolsDown() throws Exception {
        startHome();
        View normal = home.findViewById(R.id.ll_add_connect_time_normal_btn);
        normal.performClick(); // not connected yet: the button connects
        awaitConnected();
        long before = restSec();

        // Once connected, the same button asks the backend for credit.
        normal.performClick();
        idle(5000);
        await(() -> shown(home, TimeResultDialogFragment.class) != null);
        TimeResultDialogFragment result = shown(home, TimeResultDialogFragment.class);
        assertEquals("Connect time +60 mins", text(result.getView(), R.id.tv_get_time));
        // 60 minutes is 3600 s; the bounds allow for seconds ticked while waiting.
        assertTrue(restSec() > before + 3590 && restSec() < before + 3700);
        assertTrue(text(home.getWindow().getDecorView(), R.id.tv_remain_time).startsWith("01:59:"));
        int cooldown = lockedSec();
        // The cooldown starts at 300 s, and a few seconds may already have passed.
        assertTrue(cooldown >= 295 && cooldown <= 300);
        idle(1000);
        // One virtual second lowers the label by exactly one.
        assertEquals(cooldown - 1, lockedSec());
        result.getView().findViewById(R.id.tv_point_btn).performClick();
        // 300 000 ms covers the whole cooldown, so the label returns to the offer.
        idle(300_000);
        assertEquals("+ 1:00:00", text(home.getWindow().getDecorView(), R.id.add_connect_time_normal_btn));

        // The app's clock says the cooldown is over, the backend's does not: it answers "wait".
        // The tap lands on the button's label.
        long granted = restSec();
        tap(home.findViewById(R.id.add_connect_time_normal_btn));
        idle(5000);
        await(() -> "Wait a moment please".equals(ShadowToast.getTextOfLatestToast()));
        // More than 200 s shows the button locked again after the refusal.
        assertTrue(lockedSec() > 200);
        assertTrue(restSec() <= granted);
        assertNull(shown(home, TimeResultDialogFragment.class));
    }

    @Test
    public void aWatchedOrUnfinishedVideoAddsTheVideoTime() throws Exception {
        connectHome();
        await(() -> RewardedAds.isAnyReady(home));
        Thread.sleep(4100); // a rewarded ad shows 4 s after the last load at the earliest
        long before = restSec();
        home.findViewById(R.id.ll_get_vip_video).performClick();
        // Played to PLAY_MILLIS, the full length.
        watch(adnetwork.AdNetwork.PLAY_MILLIS);
        idle(5000);
        await(() -> shown(home, TimeResultDialogFragment.class) != null);
        TimeResultDialogFragment result = shown(home, TimeResultDialogFragment.class);
        assertEquals("Connect time +120 mins", text(result.getView(), R.id.tv_get_time));
        // 120 minutes is 7200 s; the 10 s margin absorbs ticking.
        assertTrue(restSec() > before + 7190);

        // A grant while the result dialog shows replaces it.
        home.findViewById(R.id.ll_add_connect_time_normal_btn).performClick();
        idle(5000);
        // Waits for a different dialog instance, not merely for any dialog.
        await(() -> shown(home, TimeResultDialogFragment.class) != result);
        // Only one result dialog remains after the replacement.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream()
                .filter(TimeResultDialogFragment.class::isInstance).count());
        View replaced = shown(home, TimeResultDialogFragment.class).getView();
        assertEquals("Connect time +60 mins", text(replaced, R.id.tv_get_time));
        replaced.findViewById(R.id.tv_point_btn).performClick();
        idle(0);

        // Closed before its end: the video time and its result dialog all the same.
        before = restSec();
        Thread.sleep(4100);
        home.findViewById(R.id.ll_get_vip_video).performClick();
        // 3000 ms closes the video before its end.
        watch(3000);
        idle(5000);
        await(() -> shown(home, TimeResultDialogFragment.class) != null);
        assertEquals("Connect time +120 mins", text(shown(home, TimeResultDialogFragment.class).getView(), R.id.tv_get_time));
        assertTrue(restSec() > before + 7190);

        // a rotation rebuilds the result with its amount
        home = homeController.recreate().get();
        idle(0);
        assertEquals("Connect time +120 mins", text(shown(home, TimeResultDialogFragment.class).getView(), R.id.tv_get_time));
    }

    @Test
    public void withoutAReadyVideoTheNormalTimeIsGivenAndOffered() throws Exception {
        // Both rewarded placements give no fill, so no video can become ready.
        adnetwork.AdNetwork.setNoFill("rewarded-main", true);
        adnetwork.AdNetwork.setNoFill("rewarded-backup", true);
        try {
            connectHome();
            long before = restSec();
            home.findViewById(R.id.ll_get_vip_video).performClick();
            idle(5000);
            await(() -> shown(home, TimeResultDialogFragment.class) != null);
            assertEquals("Connect time +60 mins", text(shown(home, TimeResultDialogFragment.class).getView(), R.id.tv_get_time));
            assertTrue(restSec() > before + 3590 && restSec() < before + 3700);
            shown(home, TimeResultDialogFragment.class).dismiss();

            // The remind dialog offers the normal time, and the video once one has loaded.
            RestTimeManager.getInstance().saveEndTime(System.currentTimeMillis() + 600_000);
            idle(1000);
            View remind = shown(home, TimeRemindDialogFragment.class).getView();
            assertEquals("+1:00:00", text(remind, R.id.tv_time_get_it));
            adnetwork.AdNetwork.setNoFill("rewarded-main", false);
            Thread.sleep(3100); // rewarded preloads keep 3 s apart
            RewardedAds.preload(home, "scenes_time_remind_dialog");
            idle(0);
            assertEquals("+2:00:00", text(remind, R.id.tv_time_get_it));
        } finally {
            // Fill is restored even if an assertion failed, so later tests can load videos.
            adnetwork.AdNetwork.setNoFill("rewarded-main", false);
            adnetwork.AdNetwork.setNoFill("rewarded-backup", false);
        }
    }

    @Test
    public void aFailedCreditRequestGrantsNothing() throws Exception {
        connectHome();
        long before = restSec();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the credit request fails and nothing is granted.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.ll_add_connect_time_normal_btn).performClick();
        idle(5000);
        await(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shown(home, TimeResultDialogFragment.class));
        assertNull(shown(home, com.syrevel.vpn.common.ui.LoadingDialogFragment.class));
        assertTrue(restSec() <= before);
        // The button still offers the normal time, so no cooldown began.
        assertEquals("+ 1:00:00", text(home.getWindow().getDecorView(), R.id.add_connect_time_normal_btn));
    }

    @Test
    public void theConnectedSummaryRemindGetsTimeOnceAndItsCloseShowsAnAd() throws Exception {
        connectHome();
        // Connecting started the summary screen, and its intent is opened here by hand.
        Intent summaryIntent = startedActivity(ConnectedSummaryActivity.class);
        homeController.pause().stop();
        ConnectedSummaryActivity summary = open(ConnectedSummaryActivity.class, summaryIntent).get();
        idle(0);
        // The summary shows its remind dialog on opening.
        View remind = shown(summary, ConnectedSummaryTimeRemindDialogFragment.class).getView();
        assertEquals("+1:00:00", text(remind, R.id.tv_time_get_it));
        long before = restSec();
        remind.findViewById(R.id.rl_get_time_btn).performClick();
        idle(5000);
        await(() -> shown(summary, TimeResultDialogFragment.class) != null);
        assertTrue(restSec() > before + 3590 && restSec() < before + 3700);
        // Back on home, the answer already taken grants nothing again.
        homeController.start().resume();
        idle(1000);
        assertNull(shown(home, TimeResultDialogFragment.class));
        // Still under one grant above before, so the answer the summary took was not applied again
        // on home.
        assertTrue(restSec() < before + 3700);

        // The remind dialog is shown again to test its close.
        ConnectedSummaryTimeRemindDialogFragment.showDialog(summary.getSupportFragmentManager());
        Thread.sleep(5100); // interstitials show 5 s apart, and preload 3 s apart
        InterstitialAds.preload(summary, "ad_scenes_remind_get_time");
        idle(5000);
        assertTrue(InterstitialAds.isAnyReady(summary));
        shadowOf(app).clearNextStartedActivities();
        // Closing it with an interstitial ready should start AdActivity and dismiss the dialog.
        shown(summary, ConnectedSummaryTimeRemindDialogFragment.class).getView().findViewById(R.id.img_cot_time_remind_close).performClick();
        idle(0);
        assertNotNull(startedActivity(AdActivity.class));
        assertNull(shown(summary, ConnectedSummaryTimeRemindDialogFragment.class));
    }
}
