package outroar;

/**
 * Ad-free (premium) state. Nothing in the app grants it; only a test sets it.
 */
public class PremiumManager {
    static boolean premium;

    public static boolean isPremium() {
        return premium;
    }
}
