package languet;

import android.widget.TextView;

/**
 * Runs the credit cooldown on the view that shows it: a tick each second, ready at the end.
 */
public class CountdownPresenter {
    private static final CountdownPresenter instance = new CountdownPresenter();

    public static CountdownPresenter getInstance() {
        return instance;
    }

    public void bindCountdown(TextView view, long endTime) {
        VpnStatus status = VpnStatus.getInstance();
        status.setCooldownEnd(endTime);
        vanadious.homophone_2.eugenesis().dit(view, endTime, 1000L,
                new vanadious.graiae_2.overspread_2() {
                    @Override
                    public void graiae(android.view.View view, long leftTime) {
                        status.tick.setValue((int) status.getRemainingSec());
                    }

                    @Override
                    public void homophone(android.view.View view) {
                        status.tick.setValue(0);
                        status.ready.setValue(true);
                    }
                });
    }
}
