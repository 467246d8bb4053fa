package patchery;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's one key-value store. Numbers, booleans and strings are kept as they are; any other
 * object is kept as JSON and read back with its class.
 */
public class SpCache {
    private static final Gson gson = new Gson();
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sp_cache", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static <T> T getObject(String key, T defValue, Class<T> clazz) {
        T value = fromJson(prefs.getString(key, null), clazz);
        return value == null ? defValue : value;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // a null is no value, as with SharedPreferences.putString(key, null)
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    /**
     * Stores the value as JSON; commit true writes to disk before returning.
     */
    public static void putObject(String key, Object value, boolean commit) {
        SharedPreferences.Editor editor = prefs.edit().putString(key, gson.toJson(value));
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
