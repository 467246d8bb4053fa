package vanadious;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Countdowns tied to views, one per view, ticking on the main thread. Times are
 * SystemClock.elapsedRealtime() milliseconds.
 */
public class homophone_2 {
    private static final homophone_2 instance = new homophone_2();
    private final Map<View, graiae_2> countdowns = new HashMap<>();

    public static homophone_2 eugenesis() {
        return instance;
    }

    public static long leadbelly() {
        return SystemClock.elapsedRealtime();
    }

    // replaces the view's running countdown; the first tick comes at once
    public void dit(View view, long endTime, long interval, graiae_2.overspread_2 listener) {
        overspread(view);
        graiae_2 countdown = new graiae_2(view, endTime, interval, listener);
        countdowns.put(view, countdown);
        countdown.run();
    }

    public void overspread(View view) {
        graiae_2 countdown = countdowns.remove(view);
        if (countdown != null) {
            countdown.cancel();
        }
    }

    public void graiae() {
        for (graiae_2 countdown : countdowns.values()) {
            countdown.cancel();
        }
        countdowns.clear();
    }

    void finished(graiae_2 countdown) {
        countdowns.remove(countdown.view, countdown);
    }
}
