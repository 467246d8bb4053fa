package com.github.shadowsocks.net;

import android.content.Context;

/**
 * Stand-in for the VPN engine's HTTPS reachability tester. The stand-in tunnel carries no web
 * traffic to test, and the only caller passes no result callback.
 */
public class HttpsTester {
    public static final HttpsTester INSTANCE = new HttpsTester();

    public void testConnection(Context context, Runnable callback) {
    }
}
