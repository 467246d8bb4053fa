package tellurium;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler (TEMP: the net-vpn branch writes tellurium).
 */
public class graiae_2 {
    private static Handler handler;

    public static synchronized Handler homophone() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
