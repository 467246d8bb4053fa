package com.github.shadowsocks.bg.service.manager;

import android.content.Context;

/**
 * Stand-in for the VPN engine's keep-alive service. The stand-in engine runs inside the app's
 * process, so there is no separate service to keep alive.
 */
public class KeepAliveManager {
    public static final KeepAliveManager INSTANCE = new KeepAliveManager();

    public void startKeepAliveService(Context context) {
    }
}
