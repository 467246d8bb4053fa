/*
 * Robolectric tests that drive HomeActivity through connecting, disconnecting, fixing the network,
 * choosing a region, the drawer, the per-app proxy list and the back key, with a local backend
 * serving Support's data. Each test starts from a fresh app, an emptied ConnectionHelper failure
 * list, a cleared view-model factory singleton and a freshly fetched server list with preset
 * latencies. The helpers collect started intents into one shared list, step the main looper in
 * fake time until a condition holds, and read views by id. tearDown stops the engine if it can
 * still be stopped and disconnects the home connection, so every test begins Idle.
 */
package com.syrevel.vpn;

import static com.syrevel.vpn.Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService.State;
import com.github.shadowsocks.preference.MMKVStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syrevel.vpn.common.appproxy.ProxyAppManager;
import com.syrevel.vpn.common.appproxy.ProxyAppsActivity;
import com.syrevel.vpn.common.more.AboutActivity;
import com.syrevel.vpn.common.more.ProxyInfoActivity;
import com.syrevel.vpn.common.more.faq.FAQActivity;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.regions.server.bean.ServerResponse;
import com.syrevel.vpn.dialog.PreConnectVipServerDialogFragment;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.regions.RegionsActivity;
import com.syrevel.vpn.vpn.ConnectedSummaryActivity;
import com.syrevel.vpn.vpn.SummaryActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import kotlin.Triple;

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
import pelvetia.ConnectionHelper;
import torrelia.ServerGroupHelper;
import torrelia.ServerManager;

/** The jobs that start on the home screen, with the engine, backend and ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private RichlyApplication app;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * Every intent the shadow application has handed out, oldest first; getNextStartedActivity
     * returns each intent only once, so they are kept here for later searches, and helpers clear
     * the list before an action so that only intents caused by that action match.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Support.freshApp();
        ((List<?>) Support.get(ConnectionHelper.class, "recentFailures")).clear();
        // the view-model factory keeps the first Application it saw, a former test's
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // Passing null as the target sets the static field, so the next lookup builds a new
        // factory around this test's application.
        factory.set(null, null);
        // Every test starts with the default server list already fetched and stored.
        backend(Support.DATA);
    }

    /**
     * Restarts the backend on the given data, forces a server list refresh and blocks until its
     * callback delivers, then seeds latencies for three ports; the first automatic pick in the
     * connect test is 18331, the port given the lowest value, and 18333 gets no entry here.
     */
    private void backend(File data) throws Exception {
        Support.backend(data);
        List<ServerResponse> got = new ArrayList<>();
        ServerManager.refreshServers(app, true, got::add);
        await(() -> !got.isEmpty());
        azores.LatencyCache.put("127.0.0.1:18331", 20);
        azores.LatencyCache.put("127.0.0.1:18332", 40);
        azores.LatencyCache.put("127.0.0.1:18335", 60);
    }

    private void openHome() {
        // setup runs create, start and resume; the idle that follows runs whatever those steps
        // posted to the main looper.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Only a state that can still be stopped is stopped here, and the wait for Stopped keeps a
        // running engine from leaking into the next test.
        if (MMKVStore.INSTANCE.getServiceState().getCanStop()) {
            Core.INSTANCE.stopService();
            await(() -> MMKVStore.INSTANCE.getServiceState() == State.Stopped);
        }
        app.getHomeConnection().disconnect(app);
    }

    /** Runs the main looper on in fake time, 100 ms a step, until the condition holds. */
    private static void run(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue("condition not met", condition.getAsBoolean());
    }

    /** The last screen started so far with this class, or null. */
    private Intent started(Class<?> screen) {
        // Draining first means intents started since the last call are also searched.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        // Searching from the newest entry returns the last matching screen; intents without a
        // component, such as the store link or the launcher, never match.
        for (int i = started.size() - 1; i >= 0; i--) {
            Intent intent = started.get(i);
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    private LiveData<Triple<State, String, String>> states() {
        // The provider is scoped to home, so repeated calls within one activity return the same
        // view model.
        return new ViewModelProvider(home).get(deerstalker.ConnectionViewModel.class).getState();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Idling after the tap lets the UI updates posted by the click land before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private String toast() {
        // Text of the newest toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps connect in Idle and waits until home has shown the connection as its own. */
    private int connect() throws InterruptedException {
        // Clearing first keeps a summary intent from an earlier connect from ending the wait at
        // once; the returned port identifies which server the engine was given.
        started.clear();
        click(R.id.main_connect_view);
        run(() -> started(ConnectedSummaryActivity.class) != null);
        return MMKVStore.INSTANCE.getProfile().getRemotePort();
    }

    /**
     * Same wait as connect, but started by the fix-network button, which the tests show reconnects
     * to another server.
     */
    private int fixNetwork() throws InterruptedException {
        started.clear();
        click(R.id.ll_fix_network);
        run(() -> started(ConnectedSummaryActivity.class) != null);
        return MMKVStore.INSTANCE.getProfile().getRemotePort();
    }

    /** Runs until the engine has stopped, closing the disconnect ad if one shows. */
    private void runUntilStopped() throws InterruptedException {
        started.clear();
        run(() -> {
            Intent ad = started(AdActivity.class);
            if (ad != null) {
                // A handled ad intent is removed so the next loop step does not show it again.
                started.remove(ad);
                Support.closeAd(Support.showAd(ad));
            }
            return MMKVStore.INSTANCE.getServiceState() == State.Stopped;
        });
        // A last idle lets the UI catch up with the Stopped state before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectShowsConnectingThenTheTimeAndRatesAndTheSummary() throws Exception {
        openHome();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original network info is kept so it can be restored; with no active network the tap
        // only shows a warning toast and, even 200 ms later, the engine is still Idle.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(R.id.main_connect_view);
        assertEquals(app.getString(R.string.network_unavailable_warning_str), toast());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.Idle, MMKVStore.INSTANCE.getServiceState());
        assertTrue(shown(R.id.ll_connect_info));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        List<String> seen = new ArrayList<>();
        // The observer records each state change with the visibility of the info block and the
        // connecting message, so the entry before the last can be checked as Connecting with the
        // info hidden.
        states().observe(home, change -> seen.add(change.getFirst() + " " + shown(R.id.ll_connect_info)
                + " " + (shown(R.id.msg_connecting) ? text(R.id.msg_connecting) : "")));
        connect();
        assertEquals("Connecting false " + app.getString(R.string.vpn_state_msg_connecting), seen.get(seen.size() - 2));
        assertEquals(State.Connected, MMKVStore.INSTANCE.getServiceState());
        assertEquals(18331, MMKVStore.INSTANCE.getProfile().getRemotePort());
        assertTrue(shown(R.id.ll_cot_info));
        assertTrue(shown(R.id.tv_remain_time));
        // A countdown a few seconds below one hour, matching the 3600 seconds the default cloud
        // config gives a normal session.
        assertTrue(text(R.id.tv_remain_time), text(R.id.tv_remain_time).matches("00:59:5\\d"));
        // Waits until both rates have left zero; the download text then reads as a per-second
        // rate.
        run(() -> !text(R.id.tv_main_upload).startsWith("0 B") && !text(R.id.tv_main_download).startsWith("0 B"));
        assertTrue(text(R.id.tv_main_download).endsWith("/s"));
    }

    @Test
    public void aVipOnlyGroupWithoutVipOpensThePreConnectDialog() throws Exception {
        ServerGroup us = ServerManager.getServerResponse().serverGroups.get(0);
        // The first group, US, built into a smart group with the flag set to true; with no VIP the
        // connect tap opens the pre-connect dialog instead of starting the engine, and 200 ms
        // later the state is still Idle.
        ServerGroupHelper.saveSelectedGroup(ServerGroupHelper.buildSmartGroup(us, true));
        openHome();
        click(R.id.main_connect_view);
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PreConnectVipServerDialogFragment));
        Thread.sleep(200);
        assertEquals(State.Idle, MMKVStore.INSTANCE.getServiceState());
    }

    @Test
    public void disconnectStopsThenShowsIdleAndTheSummaryWithDurationAndTotals() throws Exception {
        openHome();
        connect();
        // Waiting for received bytes and then a second of real time makes the summary's duration
        // at least 1000 ms and its received total above zero.
        run(() -> MMKVStore.INSTANCE.getRxTotal() > 0);
        Thread.sleep(1000);
        click(R.id.main_connect_view);
        assertTrue(shown(R.id.msg_connecting));
        assertEquals(app.getString(R.string.vpn_state_msg_disconnecting), text(R.id.msg_connecting));
        // a tap while stopping is held off
        click(R.id.main_connect_view);
        // While disconnecting, a second tap only shows the stopping warning and does not restart
        // the engine.
        assertEquals(app.getString(R.string.vpn_is_stoping_warning_str), toast());

        runUntilStopped();
        assertTrue(shown(R.id.ll_connect_info));
        assertFalse(shown(R.id.tv_remain_time));
        Intent summary = started(SummaryActivity.class);
        assertNotNull(summary);
        assertTrue(summary.getLongExtra("extra_key_summary_connect_duration", 0) >= 1000);
        // The summary's sent total is the stored total itself, read after the engine has stopped.
        assertEquals(MMKVStore.INSTANCE.getTxTotal(), summary.getLongExtra("extra_key_summary_tx_total", 0));
        assertTrue(summary.getLongExtra("extra_key_summary_rx_total", 0) > 0);
    }

    @Test
    public void fixNetworkReconnectsWithAnotherAutomaticServerOnlyWhenConnected() throws Exception {
        openHome();
        click(R.id.ll_fix_network);
        // Before any connection the button only shows a toast and leaves the engine Idle.
        assertEquals("Please connect firstly!", toast());
        assertEquals(State.Idle, MMKVStore.INSTANCE.getServiceState());

        int first = connect();
        int second = fixNetwork();
        assertNotEquals(first, second);
        assertEquals(State.Connected, MMKVStore.INSTANCE.getServiceState());
        // Mode 2 is the automatic group, which is still the selection after fixing the network.
        assertEquals(2, ServerGroupHelper.resolveSelectedGroup().mode);
    }

    @Test
    public void recentServersAreLeftOutOfThePickUntilNoneIsLeft() throws Exception {
        // the latency test finds the automatic group's down server
        ServerManager.testConnections(app);
        // The latency test marks the unreachable server 18333 with -1 once its check has failed.
        run(() -> azores.LatencyCache.get("127.0.0.1:18333") == -1);
        openHome();
        // Three picks in a row return the three live servers once each, in whatever order, because
        // each recently used server is left out of the next pick.
        assertEquals(Set.of(18331, 18332, 18335), Set.of(connect(), fixNetwork(), fixNetwork()));
        // every live server was used: the pick starts over from the whole group
        assertNotEquals(18333, fixNetwork());
    }

    @Test
    public void theScreenInFrontGetsLiveRates() throws Exception {
        openHome();
        connect();
        // Android starts the new screen before it stops the one it leaves
        controller.pause();
        // Pausing home, setting up the summary and only then stopping home follows the lifecycle
        // order the platform uses between two screens.
        ActivityController<ConnectedSummaryActivity> summary =
                Robolectric.buildActivity(ConnectedSummaryActivity.class, started(ConnectedSummaryActivity.class)).setup();
        controller.stop();
        TextView rate = summary.get().findViewById(R.id.tv_summary_total_upload);
        // Clearing the rate text and waiting for it to fill again shows the summary keeps
        // receiving updates, not just one.
        run(() -> rate.getText().toString().endsWith("/s") && !rate.getText().toString().startsWith("0"));
        rate.setText("");
        run(() -> rate.length() > 0);

        // Going back: the summary pauses, home restarts and resumes, then the summary is
        // destroyed; home's rate then refills the same way.
        summary.pause();
        controller.restart().resume();
        summary.stop().destroy();
        TextView homeRate = home.findViewById(R.id.tv_main_upload);
        homeRate.setText("");
        run(() -> homeRate.length() > 0);
    }

    @Test
    public void aFailedConnectsSummaryShowsNoBytesOfTheSessionBefore() throws Exception {
        openHome();
        connect();
        run(() -> MMKVStore.INSTANCE.getRxTotal() > 0);
        click(R.id.main_connect_view);
        runUntilStopped();
        // A group holding only the down server 18333, so the next connect fails and ends in a
        // summary.
        ServerGroup down = new Gson().fromJson("{\"iso_code\":\"US\",\"group_id\":\"1\",\"mode\":0,"
                + "\"servers\":[{\"host\":\"127.0.0.1\",\"remote_port\":18333}]}", ServerGroup.class);
        ServerGroupHelper.saveSelectedGroup(down);
        started.clear();
        click(R.id.main_connect_view);
        run(() -> started(SummaryActivity.class) != null);
        // The -1 default tells a missing extra apart from a zero total; both totals are 0 even
        // though the previous session moved bytes.
        assertEquals(0, started(SummaryActivity.class).getLongExtra("extra_key_summary_rx_total", -1));
        assertEquals(0, started(SummaryActivity.class).getLongExtra("extra_key_summary_tx_total", -1));
    }

    @Test
    public void busyGuardHoldsOffTapsWhileConnecting() throws Exception {
        openHome();
        List<String> toasts = new ArrayList<>();
        // While the state is Connecting, the observer taps connect, the region flag and fix
        // network; only the connect tap shows a toast, no regions screen starts, and the server
        // stays 18331.
        states().observe(home, change -> {
            if (change.getFirst() == State.Connecting) {
                home.findViewById(R.id.main_connect_view).performClick();
                toasts.add(toast());
                home.findViewById(R.id.rl_region_flag_info).performClick();
                home.findViewById(R.id.ll_fix_network).performClick();
            }
        });
        connect();
        assertEquals(List.of(app.getString(R.string.vpn_is_connecting_warning_str)), toasts);
        assertNull(started(RegionsActivity.class));
        assertEquals(18331, MMKVStore.INSTANCE.getProfile().getRemotePort());
    }

    @Test
    public void theStoredGroupIsKeptWhileTheNewListStillHoldsIt() throws Exception {
        ServerGroup de = ServerManager.getServerResponse().serverGroups.get(1);
        // The second group, DE, saved as a smart group with the flag false; home shows the German
        // flag and group id "2".
        ServerGroupHelper.saveSelectedGroup(ServerGroupHelper.buildSmartGroup(de, false));
        openHome();
        ImageView flag = home.findViewById(R.id.rl_region_flag_info);
        assertEquals(app.getDrawable(R.mipmap.flag_de).getConstantState(), flag.getDrawable().getConstantState());
        assertEquals("2", ServerGroupHelper.resolveSelectedGroup().groupId);

        // a list without Germany: home falls back to the automatic group
        String us = servers().replaceAll("(?s),\\s*\\{\\s*\"iso_code\": \"DE\".*\\}\\s*\\]\\s*\\}\\s*\\]", "]");
        // The pattern above, with (?s) letting . cross lines, removes the comma before the object
        // whose iso_code is "DE" through the closing of its servers, group and list, and puts "]"
        // back to close the list after the US group; it relies on DE being the last group and on
        // the file's "iso_code": spacing.
        backend(Support.dataWith("servers.json", us));
        assertEquals(1, ServerManager.getServerResponse().serverGroups.size());
        openHome();
        assertEquals(2, ServerGroupHelper.resolveSelectedGroup().mode);
        flag = home.findViewById(R.id.rl_region_flag_info);
        assertEquals(app.getDrawable(R.mipmap.ric_ic_server_smart).getConstantState(), flag.getDrawable().getConstantState());
    }

    private static String servers() throws Exception {
        // Reads the default server list as text with the platform's default charset.
        return new String(Files.readAllBytes(new File(Support.DATA, "servers.json").toPath()));
    }

    private static String name(View row) {
        // Smart, header and server rows each keep their name under a different id; the first one
        // present wins, and null is returned if the row has none.
        for (int id : new int[] {R.id.server_smart_country_name, R.id.server_header_country_name, R.id.server_item_country_name}) {
            TextView name = row.findViewById(id);
            if (name != null) {
                return name.getText().toString();
            }
        }
        return null;
    }

    private RecyclerView laidOut(RecyclerView list) {
        // The list has no child views until measured and laid out; 4000 px is tall enough for
        // every row here to be bound, and calling this again picks up adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void theRegionsListPicksAGroupThatHomeConnectsWith() throws Exception {
        File data = Support.dataWith("servers.json", servers());
        backend(data);
        openHome();
        ImageView flag = home.findViewById(R.id.rl_region_flag_info);
        assertEquals(app.getDrawable(R.mipmap.ric_ic_server_smart).getConstantState(), flag.getDrawable().getConstantState());
        click(R.id.rl_region_flag_info);
        ActivityController<RegionsActivity> regions = Robolectric.buildActivity(RegionsActivity.class, started(RegionsActivity.class)).setup();
        RecyclerView list = laidOut(regions.get().findViewById(R.id.region_server_list));
        // Rows in order: the smart entry, the US header, US VIP, US New York 1 and 2, the Germany
        // header and DE Frankfurt, so server rows sit at 2, 3, 4 and 6.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(name(list.getChildAt(i)));
        }
        assertEquals(List.of(app.getString(R.string.regions_smart_connect_fastest_server_str), "United States", "US VIP",
                "US New York 1", "US New York 2", "Germany", "DE Frankfurt"), rows);
        // each server row shows its signal once its ping is back
        run(() -> {
            laidOut(list);
            // The wait ends only when none of the four server rows still shows the loading signal.
            for (int i : new int[] {2, 3, 4, 6}) {
                ImageView signal = list.getChildAt(i).findViewById(R.id.server_item_signal_view);
                if (signal.getDrawable().getConstantState() == app.getDrawable(R.drawable.ic_signal_loading).getConstantState()) {
                    return false;
                }
            }
            return true;
        });

        // the VIP server is not taken without VIP
        list.getChildAt(2).findViewById(R.id.server_item_container).performClick();
        // Tapping the VIP server without VIP keeps the regions screen open and sends nothing back
        // to home.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(regions.get().isFinishing());
        assertNull(started(HomeActivity.class));

        // a header folds its servers away
        list.getChildAt(1).findViewById(R.id.server_header_expand_btn).performClick();
        // Folding the US header hides its three servers, so seven rows become four.
        assertEquals(4, list.getAdapter().getItemCount());

        // repair and a pull on the list fetch the list again
        Files.write(new File(data, "servers.json").toPath(), servers().replace("\"Germany\"", "\"Deutschland\"").getBytes());
        regions.get().findViewById(R.id.regions_repair_btn).performClick();
        run(() -> "Deutschland".equals(name(laidOut(list).getChildAt(5))));
        Files.write(new File(data, "servers.json").toPath(), servers().replace("\"Germany\"", "\"Germania\"").getBytes());
        SwipeRefreshLayout refresh = regions.get().findViewById(R.id.regions_refresh);
        // The pull listener lives in a private field of SwipeRefreshLayout; calling it directly
        // acts as a pull, and the spinner is off once the new name is shown.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();
        run(() -> "Germania".equals(name(laidOut(list).getChildAt(5))));
        assertFalse(refresh.isRefreshing());

        // Tapping the Germany header selects group "2" and finishes the regions screen.
        list.getChildAt(5).findViewById(R.id.server_header_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(regions.get().isFinishing());
        assertEquals("2", ServerGroupHelper.resolveSelectedGroup().groupId);
        started.clear();
        // The HomeActivity intent the regions screen started is handed to home as a new intent,
        // which connects with DE's server 18335 and shows the German flag.
        controller.newIntent(started(HomeActivity.class));
        run(() -> started(ConnectedSummaryActivity.class) != null);
        assertEquals(18335, MMKVStore.INSTANCE.getProfile().getRemotePort());
        assertEquals(app.getDrawable(R.mipmap.flag_de).getConstantState(), flag.getDrawable().getConstantState());
    }

    /** The drawer's state once its slide has run its frames. */
    private static boolean open(DrawerLayout drawer) {
        // Ten steps of 50 ms, each followed by computeScroll, let the drawer's slide run to its
        // end before its state is read.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.START);
    }

    @Test
    public void theDrawerOpensItsPagesAndClosesForAllButTheStorePage() throws Exception {
        openHome();
        DrawerLayout drawer = home.findViewById(R.id.dl_drawer_main);
        RecyclerView items = home.findViewById(R.id.rl_drawer_list);
        // Index 1 is null: that entry opens the store rather than a page of the app.
        Class<?>[] pages = {ProxyAppsActivity.class, null, FAQActivity.class, AboutActivity.class};
        for (int i = 0; i < pages.length; i++) {
            click(R.id.iv_toolbar_drawer);
            assertTrue(open(drawer));
            started.clear();
            laidOut(items).getChildAt(i).performClick();
            if (pages[i] == null) {
                Intent store = shadowOf(app).getNextStartedActivity();
                // The store link carries the app's package name, and the drawer stays open until
                // closed without animation.
                assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
                assertTrue(open(drawer));
                drawer.closeDrawer(Gravity.START, false);
            } else {
                assertNotNull(started(pages[i]));
                assertFalse(open(drawer));
            }
        }
    }

    private static void install(String pkg, CharSequence label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        // Registers a package with a label and uid in the shadow package manager, so the per-app
        // proxy screen lists it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** On the per-app proxy screen just started, taps the app at that row and leaves. */
    private void toggleApp(int row) throws InterruptedException {
        ActivityController<ProxyAppsActivity> screen = Robolectric.buildActivity(ProxyAppsActivity.class, started(ProxyAppsActivity.class)).setup();
        RecyclerView apps = screen.get().findViewById(R.id.rv_proxy_apps);
        // Exactly the two packages installed by the test are listed.
        run(() -> apps.getAdapter().getItemCount() == 2);
        laidOut(apps).getChildAt(row).performClick();
        // back: on a device it ends in the screen's finish, which Robolectric's back skips
        screen.get().finish();
        screen.pause().stop().destroy();
        started.clear();
        // Clearing before the search means only the HomeActivity intent started by this exit is
        // handed on to home.
        controller.newIntent(started(HomeActivity.class));
    }

    private JsonObject profile() {
        // Turns the stored profile into JSON so its fields can be read by name.
        return new Gson().toJsonTree(MMKVStore.INSTANCE.getProfile()).getAsJsonObject();
    }

    @Test
    public void perAppProxyListsTheAppsAndItsListGoesIntoTheConnect() throws Exception {
        install("org.example.mail", "Mail", 10101);
        // a label with styling is a label all the same
        SpannableString maps = new SpannableString("Maps");
        maps.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        install("org.example.maps", maps, 10102);
        openHome();
        // with no app turned off, each connect proxies every app
        for (int i = 0; i < 2; i++) {
            connect();
            // With nothing turned off, two connects in a row both leave proxyApps false.
            assertFalse(profile().get("proxyApps").getAsBoolean());
            click(R.id.main_connect_view);
            runUntilStopped();
        }
        started.clear();
        click(R.id.ll_home_proxy);
        toggleApp(0);
        // Tapping the first row turns mail off; the engine is stopped, so the toast only reports
        // the changed setting.
        assertEquals("org.example.mail", ProxyAppManager.getDisallowedPackages(app));
        assertEquals(app.getString(R.string.app_proxy_setting_changed_txt), toast());
        // the exported setting, taken in again, is the same setting
        List<Boolean> applied = new ArrayList<>();
        // Exporting the setting and importing it again reports success once and keeps the same
        // disallowed package, without starting the engine.
        ProxyAppManager.applyConfig(app, ProxyAppManager.getConfigString(app), new ProxyAppManager.ProxyCallback() {
            public void onSuccess() { applied.add(true); }
            public void onFailure() { applied.add(false); }
        });
        await(() -> !applied.isEmpty());
        assertEquals(List.of(true), applied);
        assertEquals("org.example.mail", ProxyAppManager.getDisallowedPackages(app));
        assertEquals(State.Stopped, MMKVStore.INSTANCE.getServiceState());

        connect();
        // With mail turned off, the connect's profile proxies per app in bypass mode, with mail as
        // its only listed package.
        assertTrue(profile().get("proxyApps").getAsBoolean());
        assertTrue(profile().get("bypass").getAsBoolean());
        assertEquals("org.example.mail", profile().get("individual").getAsString());

        // the drawer's entry: taking the app back in reconnects without a bypass list
        started.clear();
        click(R.id.iv_toolbar_drawer);
        laidOut((RecyclerView) home.findViewById(R.id.rl_drawer_list)).getChildAt(0).performClick();
        toggleApp(0);
        // This time the engine is running, so the toast says the VPN restarts, and the reconnect
        // goes out with proxyApps false.
        assertEquals(app.getString(R.string.app_proxy_setting_changed_and_restart_vpn_txt), toast());
        run(() -> started(ConnectedSummaryActivity.class) != null);
        assertFalse(profile().get("proxyApps").getAsBoolean());
    }

    @Test
    public void backLeavesTheVpnRunningThePrivacyNoticeLinksAndTheConnectActionConnects() throws Exception {
        openHome();
        TextView privacy = home.findViewById(R.id.tv_privacy);
        assertEquals("By Using this app, you agree the Privacy Policy.", privacy.getText().toString());
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        // Clicking the link span of the notice opens the info screen on the privacy policy page.
        assertTrue(started(ProxyInfoActivity.class).getStringExtra("key_url_bundle").endsWith("privacy-policy.html"));

        // An intent with the engine's CONNECT action makes home connect without a tap; the notice
        // is then hidden.
        controller.newIntent(new Intent(com.github.shadowsocks.utils.Action.INSTANCE.getCONNECT()));
        run(() -> started(ConnectedSummaryActivity.class) != null);
        assertEquals(State.Connected, MMKVStore.INSTANCE.getServiceState());
        assertEquals(View.INVISIBLE, privacy.getVisibility());

        home.onBackPressed();
        // Back sends the user to the launcher's home screen instead of finishing the activity, and
        // 300 ms later the engine is still Connected.
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
        Thread.sleep(300);
        assertEquals(State.Connected, MMKVStore.INSTANCE.getServiceState());
    }
}
