package bastaard;

import android.app.Activity;

/**
 * The activity in front, or null while none is resumed.
 */
public class overspread_2 {
    private static Activity current;

    public static void graiae(Activity activity) {
        current = activity;
    }

    // no screen of the app in front
    public static boolean homophone() {
        return current == null;
    }
}
