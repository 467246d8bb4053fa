/*
 * Shows the rest countdown in a bound TextView. bind stores the view and observes EventViewModel's
 * live data for the activity, and handleResult gets each state pair. It formats the remaining
 * time, passes ticks to RestTimeManager, or asks RestTimeManager through refresh to start or
 * cancel the view's countdown. start and stop are refresh with true or false, and do nothing until
 * bind has set the view.
 */
package sybevel;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.AppUtils;
import com.syrevel.vpn.common.tool.TimeFormatUtils;
import com.syrevel.vpn.free.safety.R;

import pelvetia.EventViewModel;

public class CountdownController {
    private int activeColor = R.color.color_0BD186;
    private int inactiveColor = R.color.color_FF0000;
    private TextView textView;

    public CountdownController() {
    }

    public CountdownController(int activeColor, int inactiveColor) {
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
    }

    /**
     * When not resting, the text is set only for more than 7200 seconds left, so 3600 leaves the
     * view unchanged. When resting, 2 or more seconds show the clock and 1 or less shows the
     * default string.
     */
    private void updateText(TextView view, int leftSeconds) {
        if (view == null) return;
        if (!RestTimeManager.getInstance().isResting()) {
            if (leftSeconds > 7200) {
                view.setText(TimeFormatUtils.formatClock(leftSeconds));
                view.setVisibility(View.VISIBLE);
            }
        } else if (leftSeconds > 1) {
            view.setText(TimeFormatUtils.formatClock(leftSeconds));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setText(view.getResources().getString(R.string.purchase_vip_default_time));
        }
    }

    private void onZeroTime(FragmentActivity activity) {
    }

    public void refresh(boolean running) {
        RestTimeManager.getInstance().refreshView(running, textView);
    }

    private void handleResult(TextView view, FragmentActivity activity, Pair<Integer, Long> result) {
        if (result == null || result.first == null) return;
        switch (result.first) {
            case RestTimeManager.REST_STATE_EXPIRED:
            case RestTimeManager.REST_STATE_RUNNING:
                // The pair's second value is milliseconds, truncated to whole seconds, so 90500
                // gives 90.
                int leftTime = (int) (result.second / 1000);
                updateText(view, leftTime);
                // Tick listeners fire only in the last 1200 seconds (20 minutes) and only when
                // AppUtils.isAppForeground() is true.
                if (leftTime <= 1200 && AppUtils.isAppForeground()) {
                    RestTimeManager.getInstance().notifyTicks(leftTime);
                }
                break;
            case RestTimeManager.REST_STATE_ZERO_TIME:
                onZeroTime(activity);
                break;
            case RestTimeManager.REST_STATE_FINISHED:
                updateText(view, 0);
                break;
            case RestTimeManager.REST_STATE_REFRESH:
            // Both rebuild the view's countdown from the stored end time while resting, so added
            // time shows at once.
            case RestTimeManager.REST_STATE_TIME_ADDED:
                refresh(true);
                break;
            case RestTimeManager.REST_STATE_STOPPED:
                // Stopping cancels the view's countdown but leaves its current text.
                refresh(false);
                break;
        }
    }

    public void start() {
        refresh(true);
    }

    public void bind(FragmentActivity activity, @NonNull TextView textView) {
        this.textView = textView;
        // The observer is tied to the activity's lifecycle, so results stop arriving once the
        // activity is destroyed.
        new ViewModelProvider(activity)
                .get(EventViewModel.class)
                .getLiveData()
                .observe(activity, result -> handleResult(textView, activity, result));
    }

    public void stop() {
        refresh(false);
    }
}
