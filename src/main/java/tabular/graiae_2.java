package tabular;

/**
 * The ad switch, set from the server list's show_ad.
 */
public class graiae_2 {
    private static boolean adsEnabled;

    public static void beatle(boolean enabled) {
        adsEnabled = enabled;
    }

    public static boolean dit() {
        return adsEnabled;
    }
}
