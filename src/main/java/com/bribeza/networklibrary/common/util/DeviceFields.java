/*
 * Reads device and locale values from Android settings and system services. The carrier fields
 * split the telephony network operator string, which becomes empty when there is no telephony
 * service or no operator, so getMcc and getMnc then return empty strings.
 */
package com.bribeza.networklibrary.common.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

/**
 * Device fields sent with every request.
 */
public class DeviceFields {
    // device id
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMcc(Context context) {
        String operator = networkOperator(context);
        // The first three characters are the MCC: for operator 310260 this returns 310; a string
        // shorter than three returns empty.
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = networkOperator(context);
        // Everything after the MCC: for 310260 this returns 260; a string of exactly three
        // characters returns empty, since no MNC follows.
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public static String getLanguage(Context context) {
        // Uses the process default locale, not the context, and returns only the language code,
        // such as en.
        return Locale.getDefault().getLanguage();
    }

    // the installing store's package, "" for a side-loaded app
    public static String getInstallSource(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    /**
     * The advertising id comes from Google Play services, which this build does not include.
     */
    public static String getGaid(Context context) {
        // Always empty, so callers never get an advertising id from here.
        return "";
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static boolean isRooted(Context context) {
        // Only checks for an su file in these three directories; true as soon as one exists.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private static String networkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperator();
        return operator == null ? "" : operator;
    }
}
