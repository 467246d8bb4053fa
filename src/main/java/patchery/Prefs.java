package patchery;

/**
 * Readable name of the key-value store (TEMP, see styptical_2).
 */
public class Prefs {
    public static boolean getBoolean(String key, boolean def) {
        return styptical_2.prefs().getBoolean(key, def);
    }

    public static long getLong(String key, long def) {
        return styptical_2.prefs().getLong(key, def);
    }

    public static int getInt(String key, int def) {
        return styptical_2.prefs().getInt(key, def);
    }
}
