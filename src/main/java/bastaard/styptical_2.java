package bastaard;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class styptical_2 {

    public static int graiae(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int homophone(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
