package outroar;

import android.app.Application;
import android.content.Context;

/**
 * Start-up of the premium state, and its check.
 */
public class homophone_2 {
    public static void homophone(Context context) {
    }

    public static void graiae(Application application) {
    }

    public static boolean overspread() {
        return PremiumManager.isPremium();
    }
}
