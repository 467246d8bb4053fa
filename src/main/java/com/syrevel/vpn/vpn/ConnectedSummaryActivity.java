/*
 * Shows a summary screen while the VPN is connected: the region icon, a connected-time label
 * driven by a CountdownController, and live upload and download rates fed by a
 * ConnectionViewModel. On creation it also shows the time-remind dialog, and both the dialog's
 * result and the intent's "home_activity_launch_src" extra lead to the add-time view's premium or
 * normal-time action. Bandwidth updates are requested from the shared ShadowsocksConnection
 * between onStart and onStop, and the timer runs from onResume to onStop. Any emission of the
 * connection state finishes the screen, and finish shows a capped interstitial to non-premium
 * users.
 */
package com.syrevel.vpn.vpn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;
import com.syrevel.vpn.HomeActivity;
import com.syrevel.vpn.RichlyApplication;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.tool.ServerViewHelper;
import com.syrevel.vpn.common.ui.CommonActivity;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.gottime.AddConnectTimeItemView;
import com.telsavio.handler.hotsplash.HotSplashPageActivity;

import sybevel.CountdownController;

import deerstalker.ConnectionViewModel;

import pelvetia.HomeNavigator;

import outroar.PremiumManager;

import patchery.SpCache;

import zebra.InterstitialAds;

import kotlin.Pair;

public class ConnectedSummaryActivity extends CommonActivity {

    private ImageView regionIcon;
    private TextView connectedTimeText;
    private TextView uploadSpeedText;
    private TextView downloadSpeedText;
    private AddConnectTimeItemView addTimeView;
    /**
     * Created in setupViewModel and bound to connectedTimeText, so initViews must run first; it is
     * started in onResume and stopped in onStop.
     */
    private CountdownController timerHelper;
    /**
     * Set to true only when the interstitial shown from onCreate reports a click.
     */
    private boolean adShown = false;

    /**
     * Called from onCreate and onNewIntent, after the views exist, because both cases use
     * addTimeView. A missing extra reads as -1, and like any other unlisted value it does nothing.
     */
    private void handleLaunchSource() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int launchSrc = intent.getIntExtra("home_activity_launch_src", -1);

        switch (launchSrc) {
            // opened to get premium
            case 1002: {
                addTimeView.getGetPremiumBtn().setClickListenerFromSource(true);
                break;
            }

            // opened to get normal time
            case 1003:
                addTimeView.getNormalTime(this, false);
                break;
        }
    }

    /**
     * Taken from the application in onCreate, so it is set before onStart and onStop use it.
     */
    private ShadowsocksConnection connection;

    /**
     * The second item of the pair holds the rates in bytes per second, and Formatter renders each
     * one as a size, which gets "/s" appended. Any failure while formatting or setting the text is
     * logged, and the old labels stay.
     */
    private void updateTrafficStats(Pair<?, ?> pair) {
        TrafficStats stats = (TrafficStats) pair.getSecond();
        try {
            String uploadSpeedStr = Formatter.formatFileSize(getApplicationContext(),
                    stats.getTxRate());
            uploadSpeedText.setText(uploadSpeedStr + "/s");
            String downloadSpeedStr = Formatter.formatFileSize(getApplicationContext(),
                    stats.getRxRate());
            downloadSpeedText.setText(downloadSpeedStr + "/s");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On API 23+ the top activity comes from the first app task, and on older versions from
     * getRunningTasks(1). If the lookup throws, for example because there are no tasks, isInside
     * stays false and the screen opens anyway.
     */
    public static void start(Activity openedActivity) {
        if (openedActivity == null) {
            return;
        }
        // do not open while the splash page is on top
        boolean isInside = false;
        try {
            String topActivityName;
            if (Build.VERSION.SDK_INT >= 23) {
                topActivityName = ((ActivityManager) openedActivity.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks().get(0).getTaskInfo().topActivity.getClassName();
            } else {
                topActivityName = ((ActivityManager) openedActivity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
            }
            isInside = topActivityName.contains(HotSplashPageActivity.class.getName());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (isInside) {
            return;
        }
        bastaard.ActivityStarter.start(openedActivity, new Intent(openedActivity, ConnectedSummaryActivity.class));
    }

    /**
     * Runs on every emission, whatever the Boolean holds. finish then goes through the override
     * below, which may show an interstitial.
     */
    private void onDisconnected(Boolean disconnected) {
        timerHelper.start();
        finish();
    }

    /**
     * Both observers are tied to this activity's lifecycle, so they stop delivering once it is
     * destroyed.
     */
    private void setupViewModel() {
        ConnectionViewModel connectionViewmodel =
                new ViewModelProvider(this).get(ConnectionViewModel.class);
        connectionViewmodel.getConnectionState().observe(this,
                disconnected -> onDisconnected(disconnected));
        connectionViewmodel.getTrafficStats()
                .observe(this, pair -> updateTrafficStats(pair));
        timerHelper = new CountdownController();
        timerHelper.bind(this, connectedTimeText);
    }

    private void showRegionIcon(ServerGroup serverGroup) {
        if (serverGroup == null) {
            return;
        }
        // set icon
        ServerViewHelper.bindServerGroup(null, regionIcon, null, serverGroup);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Does the same as launch sources 1002 (true) and 1003 (false) in handleLaunchSource.
     */
    private void onRemindResult(boolean isClickedGetPremium){
        if (isClickedGetPremium) {
            addTimeView.getGetPremiumBtn().setClickListenerFromSource(true);
        } else {
            addTimeView.getNormalTime(this, false);
        }
    }

    private void initViews() {
        regionIcon = findViewById(R.id.regions_current_regions_icon);
        connectedTimeText = findViewById(R.id.tv_summary_connected_time);
        uploadSpeedText = findViewById(R.id.tv_summary_total_upload);
        downloadSpeedText = findViewById(R.id.tv_summary_total_download);
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        addTimeView = findViewById(R.id.summary_add_time_view_container);
        // A new dialog is shown on every onCreate; showDialog first dismisses any earlier one. The
        // dialog reads the callback only when GET is clicked, so setting it right after showing is
        // enough.
        ConnectedSummaryTimeRemindDialogFragment temp = ConnectedSummaryTimeRemindDialogFragment
                .showDialog(getSupportFragmentManager());
        temp.setResultCallback(this::onRemindResult);
    }

    @Override
    public void finish() {
        // Runs for every way of finishing, including back navigation and a connection-state
        // change.
        if (!PremiumManager.isPremium()) {
            // 判断广告，并且显示
            InterstitialAds.showCapped(this, "ad_scenes_connect", null);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_connected);
        initViews();
        setupViewModel();
        ServerGroup serverGroup = SpCache.
                getObject("sp_key_app_last_select_server_group", null, ServerGroup.class);
        showRegionIcon(serverGroup);
        // A capped interstitial is also tried on entry, and closing it opens HomeActivity on top
        // of this screen.
        InterstitialAds.showCapped(this, "ad_scenes_connect", new convincing.AdShowListener() {
            @Override
            public void onAdShown(String s, String s1, String s2) {

            }

            @Override
            public void onAdClicked(String s, String s1, String s2) {
                adShown = true;
            }

            @Override
            public void onAdClosed(String s, String s1, String s2) {
                bastaard.ActivityStarter.start(ConnectedSummaryActivity.this, HomeActivity.class);
            }
        });

        connection = ((RichlyApplication) getApplication()).getConnection();

        handleLaunchSource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent must be set first, because handleLaunchSource reads getIntent().
        setIntent(intent);
        super.onNewIntent(intent);
        handleLaunchSource();
    }

    @Override
    protected void onResume() {
        super.onResume();
        timerHelper.start();
        // If the stored service state is not Connected, HomeActivity is opened, but this activity
        // is not finished.
        if (MMKVStore.INSTANCE.getServiceState() != BaseService.State.Connected) {
            try {
                bastaard.ActivityStarter.start(this, new Intent(this, HomeActivity.class));
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        HomeNavigator.inForeground = true;
        // Asks for bandwidth updates every 1000 ms while the screen is visible, which feeds
        // updateTrafficStats.
        connection.setBandwidthTimeout(1000L);
    }

    @Override
    protected void onStop() {
        HomeNavigator.inForeground = false;
        // Updates are turned off on stop unless HomeNavigator.exiting is set, in which case the
        // timeout is left as it was.
        if (!HomeNavigator.exiting) {
            connection.setBandwidthTimeout(0L);
        }
        super.onStop();
        timerHelper.stop();
    }

}
