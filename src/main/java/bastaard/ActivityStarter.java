/*
 * Starts activities, printing and dropping any failure instead of throwing.
 */
package bastaard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens.
 */
public class ActivityStarter {
    public static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void start(Context context, Class<?> screen) {
        // The argument's static type is Context, so this goes to the Context overload, which adds
        // the new-task flag when the context is not an activity.
        start(context, new Intent(context, screen));
    }

    // a context that is not an activity needs a new task
    public static void start(Context context, Intent intent) {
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
