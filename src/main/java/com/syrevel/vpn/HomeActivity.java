/*
 * Runs the VPN home screen: it mirrors the Shadowsocks service state in its views and starts or
 * stops connections from taps, drawer items and launch intents. onCreate binds the views, reads
 * the intent, wires the listeners and ViewModel observers, then connects to the service. State
 * events from the service arrive through the observers and end in onStateChange, which switches
 * among the idle, connecting, connected and disconnecting layouts. For non-VIP users both
 * directions depend on interstitial readiness: Connected is revealed after a timed delay or a
 * simulated percentage, and a stop waits for an ad or for a polling limit. The shared fields
 * state, busy, connectFinished and connectRequested decide whether taps are refused and whether a
 * Connected state was started here.
 */
package com.syrevel.vpn;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import bastaard.AppThreads;
import bastaard.LinkOpener;
import bastaard.LogUtil;
import bastaard.ToastUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.service.manager.KeepAliveManager;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.net.HttpsTester;
import com.github.shadowsocks.preference.MMKVStore;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syrevel.vpn.common.appproxy.ProxyAppsActivity;
import com.syrevel.vpn.common.more.ProxyInfoActivity;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.regions.server.bean.ServerResponse;
import com.syrevel.vpn.common.ui.CommonActivity;
import com.syrevel.vpn.common.ui.TextViewExtKt;
import com.syrevel.vpn.common.vip.VipManager;
import com.syrevel.vpn.dialog.PreConnectVipServerDialogFragment;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.gottime.AddConnectTimeItemView;
import com.syrevel.vpn.regions.RegionsActivity;
import com.syrevel.vpn.vpn.ConnectedSummaryActivity;
import com.syrevel.vpn.vpn.SummaryActivity;
import com.syrevel.vpn.vpn.TimeRemindDialogFragment;

import sybevel.CountdownController;
import sybevel.RestTimeManager;

import pelvetia.ConnectionHelper;
import pelvetia.HomeNavigator;
import pelvetia.OutgameController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import torrelia.ServerGroupHelper;
import torrelia.ServerManager;

import zebra.InterstitialAds;
import zebra.RewardedAds;

public class HomeActivity extends CommonActivity implements View.OnClickListener {

    private static String TAG = HomeActivity.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private NavigationView navView;
    private ImageView regionFlagView;
    private TextView downloadView;
    private TextView uploadView;

    private TextView connectingMsg;

    private TextView privacyView;

    private TextView connectingPercent;
    private LinearLayout connectingLayout;
    private ImageView cotGuideImage;
    private View mainConnectView;
    private LinearLayout connectInfoLayout;
    private View cotInfoView;
    private LinearLayout cotInfoLayout;
    private TextView connectText;
    private TextView remainTimeView;
    private ConstraintLayout fixNetworkLayout;
    private ImageView fixNetworkImage;
    private View fixNetworkBg;
    private TextView fixNetworkText;
    private LottieAnimationView connectLottie;

    /**
     * Created in onCreate ahead of bindViews, which hands it the connect-time view; onResume,
     * showConnected, click handling and handleIntent all go through it afterwards.
     */
    private OutgameController homeHelper;
    /**
     * Bound to remainTimeView in bindViews; started by showIdle and onResume, and stopped by
     * onStop and by a fix-network tap.
     */
    private CountdownController listener;
    /**
     * Assigned only when connectFromSource opens the VIP pre-connect dialog; onResume dismisses it
     * after a completed reward.
     */
    private PreConnectVipServerDialogFragment preConnectDialog;

    private View timeGuideView;
    private AddConnectTimeItemView addConnectTimeItem;

    /**
     * Taken from the application in onCreate and connected there; onDestroy disconnects it,
     * rebindService reconnects it, and onStart and onStop change its bandwidth timeout.
     */
    private ShadowsocksConnection shadowsocksConnection;
    private amberite.DrawerAdapter drawerAdapter;

    /**
     * Set when a connect or disconnect was started from this screen; cleared once the
     * service reports Stopped.
     */
    private boolean connectRequested = false;

    /**
     * Last state passed to onStateChange; connectProxy, connectIfIdle and handleIntent branch on
     * it instead of asking the service.
     */
    private BaseService.State state = BaseService.State.Idle;

    /**
     * Cumulative received bytes from the latest TrafficStats, zeroed by resetTraffic on Connecting
     * and Stopped.
     */
    private long trafficTotal = 0;
    /**
     * End time for which the remind dialog was last shown; starts at 0 and is compared against
     * RestTimeManager's end time.
     */
    private long remindedEnd;

    private Boolean connectFinished = false;
    /**
     * Set on Connecting, Stopping and a stop started from connectProxy; cleared by onConnected and
     * Stopped. While it is true, isBusy refuses taps with a toast.
     */
    private Boolean busy = false;
    /**
     * Round counter for advanceProgress; resetProgress puts it back to 0.
     */
    private int progressStep = 0;
    /**
     * Tick counter for checkConnectionRetry, zeroed by disconnectFlow before polling starts.
     */
    private int retryCount = 0;

    private boolean regs = false;
    private int progressStart = 1;
    private int maxRetries = 5;

    /**
     * Both tasks are held as fields so that clearPending removes the very instances that were
     * posted; a fresh lambda would not match in removeCallbacks.
     */
    private final Runnable connectedTask = () -> onConnected();
    private final Runnable progressTask = () -> advanceProgress();

    /**
     * Each call posts a new lambda 1000 ms ahead. It is not one of the tasks clearPending removes,
     * so polling continues across state changes until checkConnectionRetry stops rescheduling.
     */
    private void scheduleCheck() {
        tellurium.MainHandler.get().postDelayed(() -> checkConnectionRetry(), 1000);
    }

    /**
     * Reached three ways: directly from onStateChange (VIP users, or a Connected not started
     * here), through connectedTask after its delay, or from advanceProgress. Clearing busy here is
     * what lets isBusy accept taps again.
     */
    private void onConnected() {
        HomeNavigator.showDisconnectAd = true;
        privacyView.setVisibility(View.INVISIBLE);
        connectFinished = true;
        busy = false;
        Profile profile = MMKVStore.INSTANCE.getProfile();
        // Passes the stored profile's host and remote port together with the isoCode of the
        // resolved group.
        ConnectionHelper.recordFailure(profile.getHost(), profile.getRemotePort(), ServerGroupHelper.resolveSelectedGroup().isoCode);

        // trafficTotal holds the last total from updateTraffic, and resetTraffic clears it with the
        // text. This branch therefore runs while this connection's total is zero or none has
        // arrived.
        if (trafficTotal <= 0) {
            heulandite.ConnectAnalytics.logConnectFail(getApplicationContext(), profile.isVip(), profile.getHost());
        }
        showConnected();
        // A positive stored start time is kept, so elapsed time continues from the recorded start.
        long sessionStart = hemimetabolic.VpnSession.getStartTime();
        if (sessionStart <= 0) {
            // No session start recorded yet: use the current time.
            sessionStart = SystemClock.elapsedRealtime();
        }
        hemimetabolic.VpnSession.setStartTime(sessionStart);
        recordStart(sessionStart);
        // Only a connection begun from this screen logs success, opens the connected summary and
        // the prompt dialogs, and shows the time guide to non-VIP users. A Connected seen when the
        // service binds only redraws.
        if (connectRequested) {
            heulandite.ConnectAnalytics.logConnectSuccess(getApplicationContext(), profile.isVip(), profile.getHost());
            if (!VipManager.getInstance().isVip()) {
                timeGuideView.setVisibility(View.VISIBLE);
            }
            ConnectedSummaryActivity.start(this);
            HomeNavigator.showPromptDialogs(this);
        }
    }

    /**
     * The image folder is set before the JSON animation so that its images load from the matching
     * folder; cancelAnimation then playAnimation restarts the new composition from its start.
     */
    private void showConnecting() {
        connectLottie.setImageAssetsFolder("lottie/home_connecting_lottie/");
        connectLottie.setAnimation("lottie/home_connecting_lottie.json");
        connectLottie.cancelAnimation();
        connectLottie.setVisibility(View.VISIBLE);
        connectLottie.playAnimation();
        mainConnectView.setVisibility(View.VISIBLE);
        cotInfoView.setVisibility(View.GONE);
        connectingMsg.setVisibility(View.VISIBLE);
        connectingMsg.setText(R.string.vpn_state_msg_connecting);
        cotInfoLayout.setVisibility(View.GONE);
        connectInfoLayout.setVisibility(View.GONE);
        LogUtil.d(TAG, "vpn do connecting");
        timeGuideView.setVisibility(View.GONE);
    }

    /**
     * Called from handleIntent, so every delivered intent re-evaluates it; new users get a
     * sentence in which only the policy name is clickable, and it opens openPrivacyPolicy.
     */
    private void updatePrivacy() {
        if (xingu.AppLaunchTracker.isNewUser()) {
            String privacyPolicy = getResources().getString(R.string.privacy_policy);
            String text = "By Using this app, you agree the " + privacyPolicy + ".";
            TextViewExtKt.setClickableText(privacyView, text, privacyPolicy,
                    getResources().getColor(R.color.color_0094FF),
                    v -> openPrivacyPolicy(v));
            LinkOpener.clearHighlight(privacyView);
        } else {
            privacyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * isBusy shows its own toast, so a refused tap still gives feedback.
     */
    private void openRegions() {
        if (!isBusy()) {
            RegionsActivity.start(this);
        }
    }

    /**
     * Handles the CONNECT action. Connected refreshes the connect time with false, Idle or Stopped
     * starts an automatic-server connect when not busy, and Connecting or Stopping does nothing.
     */
    private void connectIfIdle() {
        if (state == BaseService.State.Connected) {
            homeHelper.getConnectTimeView().getNormalTime(getApplicationContext(), false);
        }
        if ((state == BaseService.State.Idle || state == BaseService.State.Stopped) && !isBusy()) {
            connectFromSource(true, false);
        }
    }

    /**
     * The delay is nextInt(20) * 100, so 0 to 1900 ms in steps of 100; a draw of 7 waits 700 ms.
     */
    private void scheduleProgress() {
        long delay = new Random().nextInt(20) * 100;
        tellurium.MainHandler.get().postDelayed(progressTask, delay);
    }

    /**
     * Service state triples go to onStateChanged, a bound service to onServiceData, a disconnect
     * to onIdle and a dead binder to rebindService; traffic updates refresh the rate texts.
     */
    private void observeViewModel() {
        deerstalker.ConnectionViewModel viewModel = new ViewModelProvider(this).get(deerstalker.ConnectionViewModel.class);
        viewModel.getState().observe(this, data -> onStateChanged(data));
        viewModel.getConnectionState().observe(this, data -> onBooleanFlag(data));
        viewModel.getTrafficStats().observe(this, data -> updateTraffic(data));
        viewModel.getTrafficPersisted().observe(this, data -> onPollingTick(data));
        viewModel.getServiceConnected().observe(this, data -> onServiceData(data));
        viewModel.getServiceDisconnected().observe(this, data -> onIdle(data));
        viewModel.getBinderDied().observe(this, data -> rebindService(data));
        VipManager.getInstance().vipState().observe(this, data -> onVipChanged(data));
    }

    /**
     * Draws a simulated progress bar for the non-VIP connect path. Each round shows progressStep *
     * 10 plus a random 0–9; for example step 3 with delta 7 shows 37%. Rounds continue until
     * InterstitialAds.isAnyReady returns true or progressStep passes 10. The round at step 10
     * computes 100–109 and is immediately replaced by 100.
     */
    private void advanceProgress() {
        int delta = new Random().nextInt(10);
        int percent = progressStep * 10 + delta;
        showProgress(percent);
        progressStep++;
        // After the step-10 round, progressStep is 11, and 110 > 100 ends the rounds.
        if (progressStep * 10 > 100) {
            showProgress(100);
            onConnected();
            return;
        }
        // An ad becoming ready ends the animation early, at whatever percentage was last drawn.
        if (InterstitialAds.isAnyReady(getApplicationContext())) {
            onConnected();
        } else {
            scheduleProgress();
        }
    }

    /**
     * The second element carries the TrafficStats: getTxRate feeds the upload text and getRxRate
     * the download text. Any failure is caught and leaves the previous values on screen.
     */
    private void updateTraffic(Pair data) {
        // A null second element fails inside the try at getTxRate and is caught there.
        TrafficStats stats = (TrafficStats) data.getSecond();
        try {
            uploadView.setText(Formatter.formatFileSize(getApplicationContext(),
                    stats.getTxRate()) + "/s");
            downloadView.setText(Formatter.formatFileSize(getApplicationContext(),
                    stats.getRxRate()) + "/s");
            // onConnected reads this total; zero or less there triggers logConnectFail.
            trafficTotal = stats.getRxTotal();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * On binder death the same connection object is disconnected and connected again; the flag
     * value is not read.
     */
    private void rebindService(Boolean data) {
        shadowsocksConnection.disconnect(this);
        shadowsocksConnection.connect(this, null);
    }

    /**
     * Polls once per second after a stop attempt; disconnectFlow resets retryCount to 0 before the
     * first tick. Ticks 1 to 7 check again. The eighth tick, about 8 s in, calls
     * Core.INSTANCE.stopService() and ends the polling.
     */
    private void checkConnectionRetry() {
        retryCount++;
        if (retryCount > 7) {
            Core.INSTANCE.stopService();
            return;
        }
        if (InterstitialAds.isAnyReady(getApplicationContext())) {
            // No further check is scheduled on this path, so polling ends once the disconnect ad
            // is started.
            HomeNavigator.startDisconnectAd(this);
        } else {
            scheduleCheck();
        }
    }

    /**
     * The percentage layout replaces the connecting message for as long as the rounds run.
     */
    private void showProgress(int percent) {
        connectingMsg.setVisibility(View.GONE);
        connectingLayout.setVisibility(View.VISIBLE);
        connectingPercent.setText(percent + "%");
    }

    /**
     * First element is the state and third the profile name; the second is not read.
     */
    private void onStateChanged(Triple data) {
        onStateChange((BaseService.State) data.getFirst(), (String) data.getThird());
    }

    private void setupToolbar() {
        findViewById(R.id.iv_toolbar_drawer).setOnClickListener(this);
    }

    /**
     * The first round after a reset shows 0 to 9% once the random delay passes.
     */
    private void resetProgress() {
        progressStep = 0;
        scheduleProgress();
    }

    /**
     * Keeps the stored group when it still matches an entry of the latest server list. mode
     * 0 matches when a remote group's server list contains the stored group's first entry. 1
     * matches on equal group id. 2 matches as soon as the list holds any group. With no match, or
     * an empty list, a group is picked from the list and persisted.
     */
    private void selectServerGroup() {
        ServerGroup selected = ServerGroupHelper.resolveSelectedGroup();
        ServerResponse response = ServerManager.getServerResponse();
        // Each remote group is tested in list order, and the first match returns without saving
        // anything.
        for (ServerGroup remote : response.serverGroups) {
            if (selected.mode == 0 && !remote.servers.isEmpty()
                    && !selected.servers.isEmpty()
                    && remote.servers.contains(selected.servers.get(0))) {
                showRegionFlag(selected);
                return;
            } else if (selected.mode == 1) {
                if (TextUtils.equals(selected.groupId, remote.groupId)) {
                    showRegionFlag(selected);
                    return;
                }
            } else {
                try {
                    if (selected.mode == 2) {
                        showRegionFlag(selected);
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached with no match or an empty list; the built group is saved and then drawn.
        selected = ServerGroupHelper.buildAutoGroup(response.serverGroups);
        ServerGroupHelper.saveSelectedGroup(selected);
        showRegionFlag(selected);
    }

    /**
     * Preloads the rewarded ad for the time-remind scene and clears the session unless the stored
     * service state is Stopped, then requests consent.
     */
    private void initDialogs() {
        RewardedAds.preload(this, "scenes_time_remind_dialog");
        if (MMKVStore.INSTANCE.getServiceState() != BaseService.State.Stopped) {
            hemimetabolic.VpnSession.clear();
        }
        initConsent();
    }

    /**
     * Drops a delayed onConnected and the progress rounds, so a connection that stops or drops
     * before they run is not shown as connected.
     */
    private void clearPending() {
        tellurium.MainHandler.get().removeCallbacks(connectedTask);
        tellurium.MainHandler.get().removeCallbacks(progressTask);
    }

    private void recordStart(long sinceStart/*ms*/) {
    }

    private static void onPollingTick(Long data) {
    }

    /**
     * The null check builds the adapter only once; a tap on an item reaches onDrawerItemClick with
     * that item's value.
     */
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.dl_drawer_main);
        if (drawerAdapter == null) {
            drawerAdapter = new amberite.DrawerAdapter();
            List<Integer> beans = selfdom.DrawerItems.getItemIds();
            drawerAdapter.setItems(beans);
            drawerAdapter.setOnItemClick(v -> onDrawerItemClick(v));
            try {
                RecyclerView drawerList = findViewById(R.id.rl_drawer_list);
                drawerList.setAdapter(drawerAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters here: listener is created before onStateChange(Idle), whose showIdle calls
     * listener.start, and resetTraffic needs the text views bound above.
     */
    private void bindViews() {
        uploadView = findViewById(R.id.tv_main_upload);
        downloadView = findViewById(R.id.tv_main_download);
        regionFlagView = findViewById(R.id.rl_region_flag_info);
        privacyView = findViewById(R.id.tv_privacy);
        connectText = findViewById(R.id.tv_main_connect);
        remainTimeView = findViewById(R.id.tv_remain_time);
        addConnectTimeItem = findViewById(R.id.add_connect_time_item_view);
        mainConnectView = findViewById(R.id.main_connect_view);
        cotInfoView = findViewById(R.id.clv_cot_info);
        fixNetworkLayout = findViewById(R.id.ll_fix_network);
        fixNetworkImage = findViewById(R.id.img_fix_network);
        fixNetworkBg = findViewById(R.id.fix_network_bg);
        fixNetworkText = findViewById(R.id.tv_fix_network);
        connectLottie = findViewById(R.id.main_connect_lottie_view);
        timeGuideView = findViewById(R.id.img_home_time_guide);
        navView = findViewById(R.id.nav_view);
        connectingLayout = findViewById(R.id.connecting);
        connectingPercent = findViewById(R.id.connecting_percent);
        connectingMsg = findViewById(R.id.msg_connecting);
        cotInfoLayout = findViewById(R.id.ll_cot_info);
        connectInfoLayout = findViewById(R.id.ll_connect_info);
        homeHelper.withConnectTimeView(this, addConnectTimeItem);
        listener = new CountdownController();
        listener.bind(this, remainTimeView);
        // The list is replaced rather than added to, so only this activity's onLowTime is
        // registered after each bindViews.
        RestTimeManager.getInstance().tickListeners = new ArrayList<>();
        RestTimeManager.getInstance().tickListeners.add(this::onLowTime);
        cotGuideImage = findViewById(R.id.img_home_cot_guide);
        homeHelper.pulseIcon(cotGuideImage);
        // The review layout shows only when HomeNavigator.shouldShowAd returns true.
        findViewById(R.id.home_layout_review).setVisibility(
                HomeNavigator.shouldShowAd() ? View.VISIBLE : View.GONE);
        resetTraffic();
        // The stored state is reset to Idle and the idle screen drawn until the service reports
        // its real state.
        MMKVStore.INSTANCE.setServiceState(BaseService.State.Idle);
        onStateChange(BaseService.State.Idle, "");
        DrawerLayout.LayoutParams navParams = (DrawerLayout.LayoutParams) navView.getLayoutParams();
        // Drawer width is 0.7639 of ScreenUtils.getScreenWidth(), truncated; 1080 gives 825.
        navParams.width = (int) (ScreenUtils.getScreenWidth() * 0.7639);
        navView.setLayoutParams(navParams);
        connectLottie.setImageAssetsFolder("lottie/home_noconnect_lottie/");
    }

    /**
     * A service disconnect is drawn as Idle; the flag is not read.
     */
    private void onIdle(Boolean data) {
        onStateChange(BaseService.State.Idle, "");
    }

    /**
     * Used for both Idle and Stopped. The fix-network control gets its disabled look, though
     * onClick still answers it with a toast by checking the stored state.
     */
    private void showIdle() {
        LogUtil.d(TAG, "vpn do idle");
        RestTimeManager.getInstance().markStopped();
        connectingLayout.setVisibility(View.GONE);
        connectingMsg.setVisibility(View.GONE);
        connectText.setVisibility(View.GONE);
        remainTimeView.setVisibility(View.GONE);
        fixNetworkImage.setImageResource(R.mipmap.ric_ic_fixnetwork_black);
        fixNetworkImage.setColorFilter(getResources().getColor(R.color.color_20_84BD98));
        fixNetworkBg.setBackgroundResource(R.drawable.bg_home_action_disable);
        fixNetworkText.setTextColor(getResources().getColor(R.color.color_20_84BD98));
        mainConnectView.setVisibility(View.VISIBLE);
        cotInfoView.setVisibility(View.GONE);
        connectLottie.setVisibility(View.VISIBLE);
        connectLottie.setImageAssetsFolder("lottie/home_noconnect_lottie/");
        connectLottie.setAnimation("lottie/home_noconnect_lottie.json");
        connectLottie.cancelAnimation();
        connectLottie.playAnimation();
        connectInfoLayout.setVisibility(View.VISIBLE);
        cotInfoLayout.setVisibility(View.GONE);
        timeGuideView.setVisibility(View.GONE);
        listener.start();
        HomeNavigator.onHomeActivity(this);
    }

    /**
     * Run on the AppThreads executor from onCreate.
     */
    private void startKeepAlive() {
        KeepAliveManager.INSTANCE.startKeepAliveService(this);
    }

    /**
     * Passes connectRequested to startRest, so RestTimeManager knows whether this connection began
     * here, and switches the fix-network control to its active colours.
     */
    private void showConnected() {
        connectingLayout.setVisibility(View.GONE);
        connectLottie.setImageAssetsFolder("lottie/home_connected_lottie/");
        connectLottie.setAnimation("lottie/home_connected_lottie.json");
        connectLottie.cancelAnimation();
        connectLottie.setVisibility(View.VISIBLE);
        connectLottie.playAnimation();
        remainTimeView.setVisibility(View.VISIBLE);
        connectInfoLayout.setVisibility(View.GONE);
        cotInfoLayout.setVisibility(View.VISIBLE);
        LogUtil.d(TAG, "vpn do connect");
        connectingMsg.setVisibility(View.GONE);
        mainConnectView.setVisibility(View.VISIBLE);
        cotInfoView.setVisibility(View.VISIBLE);
        addConnectTimeItem.setVisibility(View.VISIBLE);
        RestTimeManager.getInstance().startRest(connectRequested);
        connectText.setVisibility(View.VISIBLE);
        fixNetworkImage.setImageResource(R.mipmap.ric_ic_fix_network_green);
        fixNetworkImage.setColorFilter(getResources().getColor(R.color.color_transparent));
        fixNetworkBg.setBackgroundResource(R.drawable.bg_server_selector_action);
        fixNetworkText.setTextColor(getResources().getColor(R.color.color_51EB86));
        homeHelper.onResume();
        tandjungpriok.HomeTracker.trackConnected(this);
    }

    /**
     * All of these reach onClick; the toolbar drawer button is registered separately in
     * setupToolbar.
     */
    private void setClickListeners() {
        regionFlagView.setOnClickListener(this);
        mainConnectView.setOnClickListener(this);
        connectText.setOnClickListener(this);
        fixNetworkLayout.setOnClickListener(this);
        findViewById(R.id.ll_home_proxy).setOnClickListener(this);
    }

    /**
     * Only the flag view is passed; the other three arguments are null.
     */
    private void showRegionFlag(ServerGroup serverGroup) {
        com.syrevel.vpn.common.tool.ServerViewHelper.bindServerGroup(null, regionFlagView, null, serverGroup);
    }

    /**
     * Logs only when the flag is true.
     */
    private void onBooleanFlag(Boolean data) {
        if (data) {
            heulandite.ConnectAnalytics.logConnectionState(getApplicationContext());
        }
    }

    /**
     * The network check applies only when Idle or Stopped, so a stop still goes ahead without a
     * network, while Connecting is always refused. Setting connectRequested marks the following
     * Connected or Stopped as started here.
     */
    private void connectProxy(ServerGroup serverGroup, boolean showOption) {
        homeHelper.hidePulse(cotGuideImage);
        if ((state == BaseService.State.Idle || state == BaseService.State.Stopped)
                && !bastaard.NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(R.string.network_unavailable_warning_str);
            return;
        }
        if (state == BaseService.State.Connecting) {
            ToastUtil.show(R.string.vpn_is_connecting_warning_str);
            return;
        }
        connectRequested = true;
        // While the connection can be stopped, showOption true hands the group to
        // ConnectionHelper.connect with true. False marks the screen busy and stops through
        // disconnectFlow.
        if (state.getCanStop()) {
            RestTimeManager.getInstance().reset();
            if (showOption) {
                ConnectionHelper.connect(getApplicationContext(), serverGroup, true);
            } else {
                busy = true;
                disconnectFlow();
            }
        } else {
            ConnectionHelper.connect(getApplicationContext(), serverGroup, false);
        }
    }

    /**
     * Returns null typed as Unit to fit the Kotlin click callback and opens the policy page in
     * ProxyInfoActivity.
     */
    private Unit openPrivacyPolicy(View view) {
        ProxyInfoActivity.open(this, "https://app.example/static/privacy-policy.html");
        return null;
    }

    /**
     * Called in onCreate before super.onCreate; VIP and premium users skip the capped
     * interstitial.
     */
    private void showStartupAd() {
        if (VipManager.getInstance().isVip()) {
            return;
        }
        if (outroar.PremiumState.isPremium()) {
            return;
        }
        InterstitialAds.showCapped(this, "ad_scenes_clod_enter", null);
    }

    /**
     * Position 3 leaves the drawer open; every other position closes it.
     */
    private void onDrawerItemClick(int position) {
        HomeNavigator.openPage(position, this);
        if (position != 3) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Every state change clears connectFinished and only onConnected sets it again. isBusy reads
     * it, or the Stopping state, to choose the stopping toast over the connecting one.
     */
    private void onStateChange(BaseService.State state, String profileName) {
        ixterex.ConnectHelper.reportConnectionState();
        this.connectFinished = false;
        this.state = state;
        switch (state) {
            case Idle:
                showIdle();
                break;
            case Connecting:
                busy = true;
                showConnecting();
                // Zeroing trafficTotal here means onConnected only sees bytes received during this
                // attempt.
                resetTraffic();
                clearPending();
                hemimetabolic.VpnSession.clear();
                break;
            case Connected:
                homeHelper.hidePulse(cotGuideImage);
                HomeNavigator.open(this, "ad_scenes_connect");
                RewardedAds.preload(this, "ad_scenes_connect");
                // Only a connect started from this screen goes through the delayed or animated
                // path; any other Connected is shown at once. VIP users skip the wait. Otherwise
                // the wait is 2000 ms, or 5000 ms when InterstitialAds.intervalElapsed() is false.
                // When InterstitialAds.isAnyReady is false, the progress animation runs instead.
                if (connectRequested) {
                    if (VipManager.getInstance().isVip()) {
                        onConnected();
                    } else if (InterstitialAds.isAnyReady(getApplicationContext())) {
                        int delay = 2000;
                        if (!InterstitialAds.intervalElapsed()) {
                            // busy is already true when Connecting preceded this state, so the
                            // connecting view is drawn only for a Connected that arrives without
                            // it.
                            if (!busy) {
                                showConnecting();
                            }
                            delay = 5000;
                        }
                        tellurium.MainHandler.get().postDelayed(connectedTask, delay);
                    } else {
                        if (!busy) {
                            showConnecting();
                        }
                        resetProgress();
                    }
                    break;
                } else {
                    onConnected();
                }
                break;
            case Stopping:
                busy = true;
                clearPending();
                showDisconnecting();
                break;
            case Stopped:
                // A dropped connection reaches Stopped without Stopping.
                clearPending();
                // onIdle and onServiceData pass an empty name, so only a Stopped carrying a
                // profile name from the service logs a failure.
                if (!TextUtils.isEmpty(profileName)) {
                    Profile profile = MMKVStore.INSTANCE.getProfile();
                    heulandite.ConnectAnalytics.logConnectFail(getApplicationContext(), profile.isVip(), profile.getHost());
                }
                connectRequested = false;
                showIdle();
                resetTraffic();
                busy = false;
                hemimetabolic.VpnSession.clear();
                SummaryActivity.start(this);
                break;
        }
    }

    /**
     * trafficTotal and both rate texts are reset together, so onConnected's check and the screen
     * stay in step.
     */
    private void resetTraffic() {
        trafficTotal = 0;
        uploadView.setText(Formatter.formatFileSize(getApplicationContext(), 0L) + "/s");
        downloadView.setText(Formatter.formatFileSize(getApplicationContext(), 0L) + "/s");
    }

    /**
     * VIP users stop at once. With an ad ready, the disconnect ad starts after 1000 ms, or 5000 ms
     * when the interval has not elapsed. Otherwise an ad is preloaded and checkConnectionRetry
     * polls.
     */
    private void disconnectFlow() {
        showDisconnecting();
        if (VipManager.getInstance().isVip()) {
            Core.INSTANCE.stopService();
        } else if (InterstitialAds.isAnyReady(getApplicationContext())) {
            int delay = InterstitialAds.intervalElapsed() ? 1000 : 5000;
            tellurium.MainHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeNavigator.startDisconnectAd(HomeActivity.this);
                }
            }, delay);
        } else {
            retryCount = 0;
            InterstitialAds.preload(this, "ad_scenes_disconnect");
            scheduleCheck();
        }
    }

    /**
     * Reuses the connecting animation with the disconnecting message and hides the remaining time.
     */
    private void showDisconnecting() {
        remainTimeView.setVisibility(View.GONE);
        connectingLayout.setVisibility(View.GONE);
        connectLottie.setImageAssetsFolder("lottie/home_connecting_lottie/");
        connectLottie.setAnimation("lottie/home_connecting_lottie.json");
        connectLottie.cancelAnimation();
        connectLottie.setVisibility(View.VISIBLE);
        connectLottie.playAnimation();
        connectingMsg.setVisibility(View.VISIBLE);
        connectingMsg.setText(R.string.vpn_state_msg_disconnecting);
        cotInfoLayout.setVisibility(View.GONE);
        connectInfoLayout.setVisibility(View.GONE);
        mainConnectView.setVisibility(View.VISIBLE);
        cotInfoView.setVisibility(View.GONE);
        LogUtil.d(TAG, "vpn do disconnecting");
        timeGuideView.setVisibility(View.GONE);
    }

    /**
     * Called from onCreate and onNewIntent; onNewIntent calls setIntent first so that getIntent
     * returns the new intent.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (com.github.shadowsocks.utils.Action.INSTANCE.getCONNECT().equals(action)) {
            connectIfIdle();
        }

        // Code of the screen or action that launched this activity.
        final int src = intent.getIntExtra("home_activity_launch_src", -1);
        updatePrivacy();
        // For 3002 while Connected, connectProxy gets showOption true; since a Connected service
        // can stop, RestTimeManager is reset and ConnectionHelper.connect is called with true.
        if (src == 3002) {
            if (state == BaseService.State.Connected) {
                ToastUtil.show(R.string.app_proxy_setting_changed_and_restart_vpn_txt);
                connectProxy(ServerGroupHelper.resolveSelectedGroup(), true);
            } else {
                ToastUtil.show(R.string.app_proxy_setting_changed_txt);
            }
        } else if (src == 6002) {
            connectFromSource(true, true);
        } else if (src == 6003) {
            ServerGroup serverGroup = ServerGroupHelper.resolveSelectedGroup();
            showRegionFlag(serverGroup);
            connectProxy(serverGroup, true);
        } else if (src == 1001) {
            openRegions();
        } else if (src == 1002) {
            addConnectTimeItem.getGetPremiumBtn().setClickListenerFromSource(true);
            timeGuideView.setVisibility(View.GONE);
        } else if (src == 1003) {
            homeHelper.getConnectTimeView().getNormalTime(getApplicationContext(), true);
            timeGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs 500 ms after each onResume.
     */
    private static void refreshVip() {
        VipManager.getInstance().release();
    }

    /**
     * INVISIBLE keeps the item's space in the layout when VIP is gained, while onResume shows it
     * again for non-VIP users only when Connected.
     */
    private void onVipChanged(Boolean data) {
        if (data) {
            addConnectTimeItem.setVisibility(View.INVISIBLE);
        } else {
            addConnectTimeItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One status is applied to all four Firebase consent types; any exception is swallowed, so a
     * consent failure does not reach the screen.
     */
    private void setConsent(boolean consent) {
        try {
            FirebaseAnalytics.ConsentStatus status = consent
                    ? FirebaseAnalytics.ConsentStatus.GRANTED
                    : FirebaseAnalytics.ConsentStatus.DENIED;
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consents =
                    new HashMap<>();
            consents.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, status);
            consents.put(FirebaseAnalytics.ConsentType.AD_STORAGE, status);
            consents.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, status);
            consents.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, status);
            FirebaseAnalytics.getInstance(lockout.AppInitializer.INSTANCE.getAppContext()).setConsent(consents);
        } catch (Exception e) {
        }
    }

    /**
     * The service's int state is mapped by ordinal; a remote failure or an index outside values()
     * is caught, leaving Idle.
     */
    private void onServiceData(com.github.shadowsocks.aidl.IShadowsocksService data) {
        BaseService.State cur = BaseService.State.Idle;
        try {
            cur = BaseService.State.values()[data.getState()];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        onStateChange(cur, "");
    }

    /**
     * Has a side effect: every true result also shows a toast, so callers only need to check it
     * and return.
     */
    public Boolean isBusy() {
        if (busy) {
            if (connectFinished || state == BaseService.State.Stopping) {
                ToastUtil.show(R.string.vpn_is_stoping_warning_str);
            } else {
                ToastUtil.show(R.string.vpn_is_connecting_warning_str);
            }
            return true;
        }
        return false;
    }

    /**
     * The error argument is not read; once the consent flow finishes, canRequestAds alone decides
     * grant or deny.
     */
    public void initConsent() {
        tabular.AdSwitch.requestConsent(
                this,
                "",
                new melrano.ConsentInfo.OnConsentFinished() {
                    @Override
                    public void onFinished(melanite.ConsentError requestParameters) {
                        setConsent(melrano.ConsentInfo.INSTANCE
                                .of(lockout.AppInitializer.INSTANCE.getAppContext())
                                .canRequestAds());
                    }
                });
    }

    /**
     * isServerAutomatic picks the group and becomes showOption. A connect tap (false, false) while
     * Connected uses the stored group and stops through disconnectFlow; a fix-network tap (true,
     * true path of groups, false force) saves an auto group and reconnects via
     * ConnectionHelper.connect with true.
     */
    public void connectFromSource(boolean isServerAutomatic, boolean forceConnect) {
        ServerGroup serverGroup = ServerGroupHelper.resolveSelectedGroup();
        if (isServerAutomatic) {
            serverGroup = ServerGroupHelper.buildAutoGroup(ServerManager.getServerResponse().serverGroups);
            ServerGroupHelper.saveSelectedGroup(serverGroup);
            showRegionFlag(serverGroup);
        }
        // Opens the dialog instead of connecting. onResume later connects to the stored group only
        // if HomeNavigator.rewardRequested is set and HomeNavigator.rewarded, cleared here, has become
        // true.
        if (!forceConnect && state != BaseService.State.Connected
                && serverGroup.isAllVip()
                && !VipManager.getInstance().isVip()) {
            HomeNavigator.rewarded = false;
            preConnectDialog = PreConnectVipServerDialogFragment.showDialog(getSupportFragmentManager());
            return;
        }
        connectProxy(serverGroup, isServerAutomatic);
    }

    /**
     * While the guide is visible, a touch on or outside its on-screen edges hides it; with left
     * 100 and width 200, a rawX of 300 hides it while 150 keeps it if rawY is inside. The touch is
     * always dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (timeGuideView.getVisibility() != View.VISIBLE) {
            return super.dispatchTouchEvent(ev);
        }
        int[] location = new int[2];
        timeGuideView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int bottom = timeGuideView.getHeight() + top;
        int right = timeGuideView.getWidth() + left;
        if (ev.getRawX() <= (float) left || ev.getRawX() >= (float) right
                || ev.getRawY() <= (float) top || ev.getRawY() >= (float) bottom) {
            timeGuideView.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Null-checked because it can be called before bindViews has assigned the view.
     */
    public void hideTimeGuide() {
        if (timeGuideView != null) {
            timeGuideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back is handled only by HomeNavigator.goToLauncher.
        HomeNavigator.goToLauncher(this);
    }

    /**
     * Fix network requires the stored service state to be Connected; then it stops the countdown
     * and reconnects to an automatic group.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fix_network:
                HomeNavigator.onHomeActivity(this);
                if (MMKVStore.INSTANCE.getServiceState() != BaseService.State.Connected) {
                    ToastUtil.show("Please connect firstly!");
                } else if (!isBusy()) {
                    listener.stop();
                    timeGuideView.setVisibility(View.GONE);
                    connectFromSource(true, false);
                    tandjungpriok.FixNetworkTracker.track(getApplicationContext());
                    homeHelper.hidePulse(cotGuideImage);
                }
                break;
            case R.id.ll_home_proxy:
                bastaard.ActivityStarter.start(this, ProxyAppsActivity.class);
                break;
            case R.id.main_connect_view:
            case R.id.tv_main_connect:
                if (!isBusy()) {
                    connectFromSource(false, false);
                    homeHelper.hidePulse(cotGuideImage);
                }
                break;
            case R.id.rl_region_flag_info:
                openRegions();
                break;
            case R.id.iv_toolbar_drawer:
                drawerLayout.openDrawer(Gravity.START);
                break;
            default:
                break;
        }
    }

    /**
     * showStartupAd and the keep-alive start run before super.onCreate; handleIntent follows
     * bindViews because it touches views, and the service connection comes after the observers are
     * registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showStartupAd();
        AppThreads.get().execute(() -> startKeepAlive());
        homeHelper = new OutgameController();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        heulandite.ConnectAnalytics.logHomeOpen(getApplicationContext());
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.dl_drawer_main));
        bindViews();
        handleIntent();
        setupToolbar();
        setupDrawer();
        setClickListeners();
        observeViewModel();
        initDialogs();
        shadowsocksConnection = ((RichlyApplication) getApplication()).getHomeConnection();
        shadowsocksConnection.connect(this, null);
        selectServerGroup();
        homeHelper.showUpgradePopup(this);
        ixterex.ConnectHelper.reportConnectionState();
    }

    /**
     * Disconnects the service connection, asks BackupManager for a backup and cancels the
     * animation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        shadowsocksConnection.disconnect(this);
        new BackupManager(this).dataChanged();
        HomeNavigator.paused = false;
        connectLottie.cancelAnimation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
        handleIntent();
        ixterex.ConnectHelper.reportConnectionState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // HomeNavigator.paused is true only between onPause and the next onResume or onDestroy.
        HomeNavigator.paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stop that waited for an ad which never showed is ended here by stopping the service.
        if (!HomeNavigator.adShown && HomeNavigator.waitingForAd) {
            Core.INSTANCE.stopService();
        }
        HttpsTester.INSTANCE.testConnection(getApplicationContext(), null);
        HomeNavigator.paused = false;
        if (VipManager.getInstance().isVip()) {
            addConnectTimeItem.setVisibility(View.INVISIBLE);
            timeGuideView.setVisibility(View.GONE);
        } else if (state == BaseService.State.Connected) {
            addConnectTimeItem.setVisibility(View.VISIBLE);
        }
        listener.start();
        homeHelper.onResume();
        // A reward requested through the pre-connect dialog is consumed once: a full watch
        // dismisses the dialog and connects to the stored group, and anything else shows a toast.
        if (HomeNavigator.rewardRequested) {
            HomeNavigator.rewardRequested = false;
            if (HomeNavigator.rewarded) {
                if (preConnectDialog != null) {
                    preConnectDialog.dismiss();
                }
                ServerGroup serverGroup = ServerGroupHelper.resolveSelectedGroup();
                connectProxy(serverGroup, true);
            } else {
                ToastUtil.show(R.string.dialog_result_ads_watch_whole);
            }
        }
        ixterex.ConnectHelper.reportConnectionState();
        tellurium.MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVip();
            }
        }, 500);
    }

    /**
     * The countdown's low-time ticks: the time-remind dialog, once for each end time, while home is
     * in front.
     */
    private void onLowTime() {
        long end = RestTimeManager.getInstance().getEndTime();
        if (end != remindedEnd && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            remindedEnd = end;
            new TimeRemindDialogFragment().show(getSupportFragmentManager(), "TimeRemindDialogFragment");
        }
    }

    /**
     * A 1000 ms bandwidth timeout drives traffic updates while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        homeHelper.checkAccess(this);
        HomeNavigator.inForeground = true;
        shadowsocksConnection.setBandwidthTimeout(1000L);
    }

    @Override
    protected void onStop() {
        HomeNavigator.inForeground = false;
        // Passes 0 to the same call that onStart gives 1000L, unless HomeNavigator.exiting is
        // set.
        if (!HomeNavigator.exiting) {
            shadowsocksConnection.setBandwidthTimeout(0);
        }
        super.onStop();
        listener.stop();
    }
}
