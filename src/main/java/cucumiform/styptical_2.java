package cucumiform;

import patchery.SpCache;

/**
 * SpCache under the name the ad cache uses.
 */
public class styptical_2 {
    public static long eugenesis(String key, long defValue) {
        return SpCache.getLong(key, defValue);
    }

    public static void reradiative(String key, Object value) {
        SpCache.put(key, value);
    }

    public static int overspread(String key, int defValue) {
        return SpCache.getInt(key, defValue);
    }
}
