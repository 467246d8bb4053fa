/*
 * Runs one view's countdown on the main handler. Each run measures the time left on
 * ViewCountdowns' clock. While time remains, it reports a tick and posts itself again. At the end,
 * it removes itself from the registry and reports the finish. cancel drops any pending post, and
 * the registry calls it when it replaces or cancels a countdown.
 */
package vanadious;

import android.view.View;

/**
 * One view's countdown: a tick with the time left every interval, then one finish at the end.
 */
public class ViewCountdown implements Runnable {
    public interface Listener {
        void onTick(View view, long leftTime);

        void onFinish(View view);
    }

    final View view;
    private final long endTime;
    private final long interval;
    private final Listener listener;

    ViewCountdown(View view, long endTime, long interval, Listener listener) {
        this.view = view;
        this.endTime = endTime;
        this.interval = interval;
        this.listener = listener;
    }

    @Override
    public void run() {
        long left = endTime - ViewCountdowns.elapsedRealtime();
        if (left <= 0) {
            // Leaving the registry before onFinish lets the listener start a new countdown for the
            // same view; remove(key, value) drops only this countdown.
            ViewCountdowns.getInstance().finished(this);
            listener.onFinish(view);
            return;
        }
        listener.onTick(view, left);
        // The smaller of interval and left makes the last run land on the end time; e.g. interval
        // 1000 with 300 left posts after 300 ms.
        tellurium.MainHandler.get().postDelayed(this, Math.min(interval, left));
    }

    void cancel() {
        tellurium.MainHandler.get().removeCallbacks(this);
    }
}
