package com.github.shadowsocks.preference;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;

/**
 * Stand-in for the VPN engine's shared store (MMKV-backed in the engine; MMKV's native library
 * does not load on a JVM). Held in memory, as the stand-in engine lives in the app's process.
 * The engine writes every step here; the current profile is never null.
 */
public class MMKVStore {
    public static final MMKVStore INSTANCE = new MMKVStore();

    private volatile Profile profile = new Profile();
    private volatile BaseService.State state = BaseService.State.Idle;
    private volatile long connectStartTime;
    private volatile long txTotal;
    private volatile long rxTotal;
    private volatile boolean timeChanged;

    // current profile
    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public BaseService.State getServiceState() {
        return state;
    }

    public void setServiceState(BaseService.State state) {
        this.state = state;
    }

    // the allowed connect time was changed
    public void setTimeChanged(boolean changed) {
        timeChanged = changed;
    }

    // wall-clock ms
    public long getConnectStartTime() {
        return connectStartTime;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public long getTxTotal() {
        return txTotal;
    }

    public long getRxTotal() {
        return rxTotal;
    }

    public void setTraffic(long txTotal, long rxTotal) {
        this.txTotal = txTotal;
        this.rxTotal = rxTotal;
    }
}
