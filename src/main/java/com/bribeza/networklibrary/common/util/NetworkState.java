/*
 * Two connectivity checks: whether the active network is connected, and whether a tunnel-like
 * interface is up.
 */
package com.bribeza.networklibrary.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkState {
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service or no active network counts as not connected.
        return info != null && info.isConnected();
    }

    // a tunnel interface that is up means a VPN is in use
    public static boolean isVpnUsed() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only tun and ppp name prefixes count, and only for interfaces that are up.
                if (nif.isUp() && (nif.getName().startsWith("tun") || nif.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, including a null interface list that Collections.list cannot take,
            // falls through to false.
            e.printStackTrace();
        }
        return false;
    }
}
