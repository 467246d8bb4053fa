package tellurium;

import android.os.Handler;
import android.os.Looper;

public class graiae_2 {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    // main-thread handler
    public static Handler homophone() {
        return handler;
    }
}
