package com.syrevel.vpn.utils;

import patchery.SpCache;

public class SpUtils {
    public static void put(String key, Object value) {
        SpCache.put(key, value);
    }
}
