package acidophile;

import android.os.Handler;
import android.os.Looper;

public class ResultPoster {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Hands the result to the callback on the main thread; a null callback drops it.
     */
    public static <T> void post(ApiResponse<T> result, ApiCallback<T> callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onResult(result));
        }
    }
}
