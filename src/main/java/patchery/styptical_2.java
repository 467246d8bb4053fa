package patchery;

import android.content.Context;

/**
 * SpCache under the name most callers use.
 */
public class styptical_2 {
    public static void tormentil(Context context) {
        SpCache.init(context);
    }

    public static String reradiative(String key, String defValue) {
        return SpCache.getString(key, defValue);
    }

    public static boolean overspread(String key, boolean defValue) {
        return SpCache.getBoolean(key, defValue);
    }

    public static int leadbelly(String key, int defValue) {
        return SpCache.getInt(key, defValue);
    }

    public static long styptical(String key, long defValue) {
        return SpCache.getLong(key, defValue);
    }

    public static <T> T eugenesis(String key, T defValue, Class<T> clazz) {
        return SpCache.getObject(key, defValue, clazz);
    }

    public static <T> T dit(String json, Class<T> clazz) {
        return SpCache.fromJson(json, clazz);
    }

    public static void verse(String key, Object value) {
        SpCache.put(key, value);
    }

    public static void beatle(String key, Object value, boolean commit) {
        SpCache.putObject(key, value, commit);
    }

    public static void homophone(String key) {
        SpCache.remove(key);
    }
}
