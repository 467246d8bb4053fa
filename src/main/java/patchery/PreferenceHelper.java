package patchery;

public class PreferenceHelper {
    public static <T> T getValue(String key, T defValue, Class<T> clazz) {
        return SpCache.getObject(key, defValue, clazz);
    }
}
