package bastaard;

import android.app.Activity;
import android.content.Context;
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

    public static void overspread(Context context, Class<?> screen) {
        graiae(context, new Intent(context, screen));
    }

    // a context that is not an activity needs a new task
    public static void graiae(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
