package heulandite;

import android.content.Context;
import android.util.Log;

/**
 * Analytics stand-in: the events are written to the log, as no analytics service is part of this
 * build.
 */
public class ConnectAnalytics {
    private static final String TAG = "Analytics";

    // connect or reconnect started
    public static void logConnectStart(Context context, String modeName, boolean vip, String host, String source) {
        Log.i(TAG, "connect_start mode=" + modeName + " vip=" + vip + " host=" + host + " src=" + source);
    }

    // connection failed or gave no traffic
    public static void logConnectFail(Context context, boolean vip, String host) {
        Log.i(TAG, "connect_fail vip=" + vip + " host=" + host);
    }

    public static void logConnectSuccess(Context context, boolean vip, String host) {
        Log.i(TAG, "connect_success vip=" + vip + " host=" + host);
    }

    public static void logConnectionState(Context context) {
        Log.i(TAG, "connection_state");
    }

    public static void logHomeOpen(Context context) {
        Log.i(TAG, "home_open");
    }
}
