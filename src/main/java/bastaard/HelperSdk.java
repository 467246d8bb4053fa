package bastaard;

import android.content.Context;

/**
 * Start-up of a helper SDK that this build has none of; the start sequences call it with no
 * callback.
 */
public class HelperSdk {
    public static void init(Context context, Runnable onReady) {
        if (onReady != null) {
            onReady.run();
        }
    }
}
