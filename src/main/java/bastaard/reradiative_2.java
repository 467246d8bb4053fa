package bastaard;

import android.content.Context;

/**
 * Start-up of a helper SDK that this build has none of; the start sequences call it with no
 * callback.
 */
public class reradiative_2 {
    public static void verse(Context context, Runnable onReady) {
        if (onReady != null) {
            onReady.run();
        }
    }
}
