package com.syrevel.vpn;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.blankj.utilcode.util.Utils;

import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lockout.AppInitializer;
import ultrasound.InstallInfoHelper;

public class RichlyApplication extends Application {
    // the attribution SDK here is a stand-in, which takes any key
    private static final String APPSFLYER_DEV_KEY = "";
    private final List<ShadowsocksConnection.Callback> connectionCallbacks = new CopyOnWriteArrayList<>();
    // Each screen has its own connection to the VPN service, so each keeps its own report
    // interval: home's (getHomeConnection()) hands on every report, the connected summary's
    // (getConnection()) only its traffic, as the states already come through home's.
    private final ShadowsocksConnection connection = new ShadowsocksConnection(forward(true));
    private final ShadowsocksConnection summaryConnection = new ShadowsocksConnection(forward(false));

    private ShadowsocksConnection.Callback forward(boolean all) {
        return new ShadowsocksConnection.Callback() {
            @Override
            public void stateChanged(int state, String profileName, String msg) {
                if (all) connectionCallbacks.forEach(callback -> callback.stateChanged(state, profileName, msg));
            }

            @Override
            public void trafficUpdated(long profileId, TrafficStats stats) {
                connectionCallbacks.forEach(callback -> callback.trafficUpdated(profileId, stats));
            }

            @Override
            public void trafficPersisted(long profileId) {
                if (all) connectionCallbacks.forEach(callback -> callback.trafficPersisted(profileId));
            }

            @Override
            public void onServiceConnected(IShadowsocksService service) {
                if (all) connectionCallbacks.forEach(callback -> callback.onServiceConnected(service));
            }

            @Override
            public void onServiceDisconnected() {
                if (all) connectionCallbacks.forEach(callback -> callback.onServiceDisconnected());
            }

            @Override
            public void onBinderDied() {
                if (all) connectionCallbacks.forEach(callback -> callback.onBinderDied());
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the network layer reads the app through Utils, also from worker threads
        Utils.init(this);
        new AppInitializer.Builder().withApplication(this).withSpCacheEnabled().build();
        // the attribution answer goes to the install report, which waits for it
        AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                InstallInfoHelper.onAfConversionData(conversionData);
            }

            @Override
            public void onConversionDataFail(String error) {
                InstallInfoHelper.onAfConversionData(null);
            }

            @Override
            public void onAttributionFailure(String error) {
                InstallInfoHelper.onAfAttributionFailure();
            }
        });
        InstallInfoHelper.init(this, APPSFLYER_DEV_KEY);
    }

    public ShadowsocksConnection getHomeConnection() {
        return connection;
    }

    public ShadowsocksConnection getConnection() {
        // bound on first use; binding again does nothing
        summaryConnection.connect(this, null);
        return summaryConnection;
    }

    public void addConnectionCallback(ShadowsocksConnection.Callback callback) {
        connectionCallbacks.add(callback);
    }

    public void removeConnectionCallback(ShadowsocksConnection.Callback callback) {
        connectionCallbacks.remove(callback);
    }
}
