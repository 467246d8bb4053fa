package patchery;

public class Prefs {
    public static boolean getBoolean(String key, boolean defValue) {
        return SpCache.getBoolean(key, defValue);
    }
}
