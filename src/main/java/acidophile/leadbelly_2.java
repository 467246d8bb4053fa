package acidophile;

import android.os.Handler;
import android.os.Looper;

public class leadbelly_2 {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Hands the result to the callback on the main thread; a null callback drops it.
     */
    public static <T> void homophone(eugenesis_2<T> result, homophone_2<T> callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.homophone(result));
        }
    }
}
