package com.syrevel.vpn.common.appproxy;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.syrevel.vpn.HomeActivity;
import com.syrevel.vpn.common.ui.CommonActivity;
import com.syrevel.vpn.free.safety.R;

/**
 * Per-app proxy: the installed apps, those kept out of the VPN first; a tap moves an app in or
 * out and is saved at once. Leaving after a change tells home, which reconnects if connected.
 */
public class ProxyAppsActivity extends CommonActivity {
    private ProxyAppAdapter adapter;
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_apps);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        adapter = new ProxyAppAdapter(this);
        adapter.setCallback(() -> changed = true);
        RecyclerView list = findViewById(R.id.rv_proxy_apps);
        list.setAdapter(adapter);
        showLoading();
        // the list loads on a worker thread; null lists mean it could not be read
        ProxyAppManager.loadAppList(this, (proxyApps, allApps) -> runOnUiThread(() -> {
            hideLoading();
            if (allApps != null) {
                adapter.setData(allApps, proxyApps);
            }
        }));
    }

    @Override
    public void finish() {
        if (changed) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("home_activity_launch_src", 3002);
            bastaard.ActivityStarter.start(this, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unwrap.InstalledApps.clearLater();
    }
}
