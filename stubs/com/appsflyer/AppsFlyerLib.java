package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AppsFlyer attribution SDK (an outside service, not served here). It keeps the
 * install's id; it has no attribution server, so once started it tells each registered
 * conversion listener, on the main thread, that no conversion data could be had.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private final List<AppsFlyerConversionListener> listeners = new CopyOnWriteArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    // the stand-in logs nothing
    public void setDebugLog(boolean debugLog) {
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        return this;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        listeners.add(listener);
    }

    public void start(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AppsFlyerConversionListener listener : listeners) {
                listener.onConversionDataFail("no attribution server");
            }
        });
    }

    // one id per install, kept across launches
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
