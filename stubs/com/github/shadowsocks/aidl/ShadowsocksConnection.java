package com.github.shadowsocks.aidl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.shadowsocks.Core;

/**
 * Stand-in for the VPN engine's service connection. Binding attaches it to the in-process
 * engine (Core); every report reaches the callback on the main thread, in order.
 */
public class ShadowsocksConnection {
    public interface Callback {
        void stateChanged(int state, String profileName, String msg);

        void trafficUpdated(long profileId, TrafficStats stats);

        void trafficPersisted(long profileId);

        void onServiceConnected(IShadowsocksService service);

        // not reported by the in-process engine, which cannot go away on its own
        void onServiceDisconnected();

        void onBinderDied();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private boolean bound;
    private volatile long bandwidthTimeout;

    public ShadowsocksConnection(Callback callback) {
        this.callback = callback;
    }

    // bind; a null callback keeps the one given before
    public void connect(Context context, Callback callback) {
        if (callback != null) {
            this.callback = callback;
        }
        if (bound) {
            return;
        }
        bound = true;
        Core.INSTANCE.attach(this);
        mainHandler.post(() -> this.callback.onServiceConnected(() -> Core.INSTANCE.state().ordinal()));
    }

    // unbind
    public void disconnect(Context context) {
        if (bound) {
            bound = false;
            Core.INSTANCE.detach(this);
        }
    }

    // traffic is reported to this connection every timeoutMs while connected; 0 stops its reports
    public void setBandwidthTimeout(long timeoutMs) {
        bandwidthTimeout = timeoutMs;
        Core.INSTANCE.bandwidthChanged(this);
    }

    public long getBandwidthTimeout() {
        return bandwidthTimeout;
    }

    public void reportState(int state, String profileName, String msg) {
        mainHandler.post(() -> callback.stateChanged(state, profileName, msg));
    }

    public void reportTraffic(long profileId, TrafficStats stats) {
        mainHandler.post(() -> callback.trafficUpdated(profileId, stats));
    }

    public void reportPersisted(long profileId) {
        mainHandler.post(() -> callback.trafficPersisted(profileId));
    }
}
