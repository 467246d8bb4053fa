package com.bribeza.networklibrary.common.util;

import android.os.Build;

/**
 * Phone brand, model and OS version.
 */
public class beatle_2 {
    public static String homophone() {
        return Build.BRAND;
    }

    public static String graiae() {
        return Build.MODEL;
    }

    public static String overspread() {
        return Build.VERSION.RELEASE;
    }
}
