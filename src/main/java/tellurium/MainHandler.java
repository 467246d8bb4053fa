/*
 * Shares one Handler bound to the main looper, built at class load.
 */
package tellurium;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    // main-thread handler
    public static Handler get() {
        return handler;
    }
}
