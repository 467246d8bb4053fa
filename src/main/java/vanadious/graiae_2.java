package vanadious;

import android.view.View;

/**
 * One view's countdown: a tick with the time left every interval, then one finish at the end.
 */
public class graiae_2 implements Runnable {
    public interface overspread_2 {
        void graiae(View view, long leftTime);

        void homophone(View view);
    }

    final View view;
    private final long endTime;
    private final long interval;
    private final overspread_2 listener;

    graiae_2(View view, long endTime, long interval, overspread_2 listener) {
        this.view = view;
        this.endTime = endTime;
        this.interval = interval;
        this.listener = listener;
    }

    @Override
    public void run() {
        long left = endTime - homophone_2.leadbelly();
        if (left <= 0) {
            homophone_2.eugenesis().finished(this);
            listener.homophone(view);
            return;
        }
        listener.graiae(view, left);
        tellurium.graiae_2.homophone().postDelayed(this, Math.min(interval, left));
    }

    void cancel() {
        tellurium.graiae_2.homophone().removeCallbacks(this);
    }
}
