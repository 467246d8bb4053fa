package bastaard;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens.
 */
public class homophone_2 {
    public static void homophone(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
