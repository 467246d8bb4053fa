package languet;

import android.widget.TextView;

/**
 * Runs the credit cooldown: a tick each second until it ends, then ready. The view that shows it
 * follows the ticks through VpnStatusViewModel.
 */
public class CountdownPresenter {
    private static final CountdownPresenter instance = new CountdownPresenter();
    private final Runnable tick = this::tick;

    public static CountdownPresenter getInstance() {
        return instance;
    }

    public void bindCountdown(TextView view, long endTime) {
        VpnStatus.getInstance().setCooldownEnd(endTime);
        tellurium.MainHandler.get().removeCallbacks(tick);
        tick();
    }

    private void tick() {
        VpnStatus status = VpnStatus.getInstance();
        long left = status.getRemainingSec();
        status.tick.setValue((int) left);
        if (left > 0) {
            tellurium.MainHandler.get().postDelayed(tick, 1000L);
        } else {
            status.ready.setValue(true);
        }
    }
}
