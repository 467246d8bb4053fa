package patchery;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Key-value store (TEMP: the smallest form the ads and billing callers need; the net-vpn branch
 * writes the full store).
 */
public class styptical_2 {

    static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("app_store", Context.MODE_PRIVATE);
    }

    public static String reradiative(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void verse(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else e.putString(key, String.valueOf(value));
        e.apply();
    }

    public static void homophone(String key) {
        prefs().edit().remove(key).apply();
    }
}
