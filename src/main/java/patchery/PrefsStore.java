package patchery;

public class PrefsStore {
    public static void put(String key, Object value) {
        SpCache.put(key, value);
    }
}
