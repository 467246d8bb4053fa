package bastaard;

import android.app.Activity;

/**
 * The activity in front, or null while none is resumed.
 */
public class ForegroundActivity {
    private static Activity current;

    public static void set(Activity activity) {
        current = activity;
    }

    // no screen of the app in front
    public static boolean isInBackground() {
        return current == null;
    }
}
