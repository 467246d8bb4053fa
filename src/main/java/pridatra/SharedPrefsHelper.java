package pridatra;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences工具
 */
public class SharedPrefsHelper {

    private static SharedPreferences getPrefs(Context context, String key) {
        // Returns null for a null context or an empty key. getString and getEditor dereference the
        // result, so callers must pass both.
        if (context == null) return null;
        if (TextUtils.isEmpty(key)) return null;
        // The file name comes from the second "_"-separated part of the key: "sp_key_app_x" opens
        // "base_storage_key". A key without "_" uses "sp_base_storage_common".
        String[] keySplits = key.split("_");
        String spNameKey = keySplits.length > 1 ? "base_storage_" + keySplits[1] : "sp_base_storage_common";
        return context.getSharedPreferences(spNameKey, Context.MODE_PRIVATE);
    }

    /**
     * getString
     *
     * @param context Application Context
     * @param key     key
     */
    public static String getString(Context context, String key) {
        return getPrefs(context, key).getString(key, null);
    }


    /**
     * remove
     *
     * @param context Application Context
     * @param key     key
     * @return whether the removal was committed
     */
    public static boolean remove(Context context, String key) {
        return getEditor(context, key).remove(key).commit();
    }

    /**
     * putString
     *
     * @param context Application context
     * @param key     key
     * @param value   value
     * @param <T>     Generics
     */
    public static <T> boolean putString(Context context, String key, T value) {
        try {
            SharedPreferences.Editor editor = getEditor(context, key);
            // String.valueOf stores a null value as the text "null".
            editor.putString(key, String.valueOf(value));
            // commit writes synchronously and reports the result. Any throwable here yields false.
            return editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    private static SharedPreferences.Editor getEditor(Context context, String key) {
        return getPrefs(context, key).edit();
    }


}
