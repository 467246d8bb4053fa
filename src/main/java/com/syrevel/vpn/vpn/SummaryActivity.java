/*
 * Shows a summary after a VPN session: connection duration and total bytes uploaded and
 * downloaded. The static start method works these out from MMKVStore (now minus the stored connect
 * start time, plus the tx and rx totals, each left at zero when not positive) and passes them as
 * intent extras. onCreate writes them into the labels and resets the stored start time. On resume,
 * a capped disconnect interstitial is shown only when HomeNavigator.showDisconnectAd is set and an
 * ad is ready, and the ad callback clears the flag.
 */
package com.syrevel.vpn.vpn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.shadowsocks.preference.MMKVStore;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.tool.ServerViewHelper;
import com.syrevel.vpn.common.tool.TimeFormatUtils;
import com.syrevel.vpn.common.ui.CommonActivity;
import com.syrevel.vpn.free.safety.R;
import com.telsavio.handler.hotsplash.HotSplashPageActivity;

import colonel.AdCallbackAdapter;

import pelvetia.HomeNavigator;

import patchery.SpCache;

import zebra.InterstitialAds;

public class SummaryActivity extends CommonActivity {

    private ImageView regionIcon;
    private TextView connectedTimeText;
    private TextView uploadText;
    private TextView downloadText;
    private long connectDuration;
    private long txTotal;
    private long rxTotal;
    private boolean adShown = false;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Duration is in milliseconds and formatHms takes seconds; for example, 125000 ms gives
        // 125.
        connectDuration = intent.getLongExtra("extra_key_summary_connect_duration", 0);
        String connectedTimeStr = TimeFormatUtils.formatHms((int) (connectDuration) / 1000);
        // An empty formatted string leaves the layout's default text in place.
        if (!TextUtils.isEmpty(connectedTimeStr)) {
            connectedTimeText.setText(connectedTimeStr);
        }
        txTotal = intent.getLongExtra("extra_key_summary_tx_total", 0);
        String uploadStr = Formatter.formatFileSize(getApplicationContext(), txTotal);
        uploadText.setText(uploadStr);
        rxTotal = intent.getLongExtra("extra_key_summary_rx_total", 0);
        String downStr = Formatter.formatFileSize(getApplicationContext(), rxTotal);
        downloadText.setText(downStr);
        // reset the stored connect start time
        MMKVStore.INSTANCE.setConnectStartTime(0L);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void initViews() {
        regionIcon = findViewById(R.id.regions_current_regions_icon);
        connectedTimeText = findViewById(R.id.tv_summary_connected_time);
        uploadText = findViewById(R.id.tv_summary_total_upload);
        downloadText = findViewById(R.id.tv_summary_total_download);
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    }

    private void showRegionIcon(ServerGroup serverGroup) {
        if (serverGroup == null) {
            return;
        }
        // set icon
        ServerViewHelper.bindServerGroup(null, regionIcon, null, serverGroup);
    }

    public static void start(Activity openedActivity) {
        if (openedActivity == null) {
            return;
        }
        // do not open while the splash page is on top
        try {
            String topActivityName;
            if (Build.VERSION.SDK_INT >= 23) {
                topActivityName = ((ActivityManager) openedActivity.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks().get(0).getTaskInfo().topActivity.getClassName();
            } else {
                topActivityName = ((ActivityManager) openedActivity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
            }
            if (topActivityName.contains(HotSplashPageActivity.class.getName())) {
                return;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        Intent intent = new Intent(openedActivity, SummaryActivity.class);
        long duration = 0;
        // For example, a stored start of 1,000,000 and a current time of 1,300,000 give 300000 ms.
        if (MMKVStore.INSTANCE.getConnectStartTime() > 0) {
            long remoteConnected = MMKVStore.INSTANCE.getConnectStartTime();
            duration = System.currentTimeMillis() - remoteConnected;
        }
        long tx = 0;
        if (MMKVStore.INSTANCE.getTxTotal() > 0) {
            tx = MMKVStore.INSTANCE.getTxTotal();
        }
        long rx = 0;
        if (MMKVStore.INSTANCE.getRxTotal() > 0) {
            rx = MMKVStore.INSTANCE.getRxTotal();
        }
        intent.putExtra("extra_key_summary_connect_duration", duration);
        intent.putExtra("extra_key_summary_tx_total", tx);
        intent.putExtra("extra_key_summary_rx_total", rx);
        bastaard.ActivityStarter.start(openedActivity, intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        setTitle(R.string.summary_tittle);
        initViews();
        readIntentExtras();
        onIntentReady();
        ServerGroup serverGroup = SpCache.getObject("sp_key_app_last_select_server_group", null, ServerGroup.class);
        showRegionIcon(serverGroup);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks must pass; without a ready ad the flag stays set for the next resume.
        if (!HomeNavigator.showDisconnectAd) {
            return;
        }
        if (!InterstitialAds.isAnyReady(this)) {
            return;
        }
        InterstitialAds.showCapped(this, "ad_scenes_disconnect",
                AdCallbackAdapter.adapt((placeId, sceneId, data) -> {
            // Clearing the flag in the callback stops later resumes from showing the ad again.
            HomeNavigator.showDisconnectAd = false;
            return null;
        }));
    }

    private void onIntentReady() {

    }

    /**
     * Ignores loads that arrive after the activity is finishing or destroyed.
     */
    private convincing.AdLoadListener nativeAdListener = new convincing.AdLoadListener() {
        @Override
        public void onAdLoaded(Context context, elbelio.BaseItem adData, String s, int i) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            new StringBuilder().append("show native == ;;").append(s);
            // Only the first load that arrives in time sets adShown; later loads return here.
            if (adShown) {
                return;
            }
            adShown = true;
        }

        @Override
        public void onAdFailed(Context context, String s, String s1, int i, String s2, String s3) {

        }
    };
}
