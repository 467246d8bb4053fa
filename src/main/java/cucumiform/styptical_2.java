package cucumiform;

/**
 * The key-value store under the name the ad counters use (TEMP, see patchery.styptical_2).
 */
public class styptical_2 {
    public static long eugenesis(String key, long def) {
        return patchery.Prefs.getLong(key, def);
    }

    public static int overspread(String key, int def) {
        return patchery.Prefs.getInt(key, def);
    }

    public static void reradiative(String key, Object value) {
        patchery.styptical_2.verse(key, value);
    }
}
