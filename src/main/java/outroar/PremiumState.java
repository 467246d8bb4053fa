package outroar;

import android.app.Application;
import android.content.Context;

/**
 * Start-up of the premium state, and its check.
 */
public class PremiumState {
    public static void init(Context context) {
    }

    public static void register(Application application) {
    }

    public static boolean isPremium() {
        return PremiumManager.isPremium();
    }
}
