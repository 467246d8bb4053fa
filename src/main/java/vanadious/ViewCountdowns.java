package vanadious;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Countdowns tied to views, one per view, ticking on the main thread. Times are
 * SystemClock.elapsedRealtime() milliseconds.
 */
public class ViewCountdowns {
    private static final ViewCountdowns instance = new ViewCountdowns();
    private final Map<View, ViewCountdown> countdowns = new HashMap<>();

    public static ViewCountdowns getInstance() {
        return instance;
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // replaces the view's running countdown; the first tick comes at once
    public void start(View view, long endTime, long interval, ViewCountdown.Listener listener) {
        cancel(view);
        ViewCountdown countdown = new ViewCountdown(view, endTime, interval, listener);
        countdowns.put(view, countdown);
        countdown.run();
    }

    public void cancel(View view) {
        ViewCountdown countdown = countdowns.remove(view);
        if (countdown != null) {
            countdown.cancel();
        }
    }

    public void cancelAll() {
        for (ViewCountdown countdown : countdowns.values()) {
            countdown.cancel();
        }
        countdowns.clear();
    }

    void finished(ViewCountdown countdown) {
        countdowns.remove(countdown.view, countdown);
    }
}
