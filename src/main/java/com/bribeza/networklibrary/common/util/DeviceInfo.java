/*
 * Returns Build constants for brand, model and OS release string; no context is needed.
 */
package com.bribeza.networklibrary.common.util;

import android.os.Build;

/**
 * Phone brand, model and OS version.
 */
public class DeviceInfo {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
