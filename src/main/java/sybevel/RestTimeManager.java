/*
 * Singleton that keeps the rest period. The end is stored in SpCache as wall-clock milliseconds,
 * and an in-memory state records whether resting is running. startRest, addRestSeconds and
 * saveEndTime set that end, update the Core time limit and announce the change to state listeners.
 * refreshView turns the stored end into an elapsed-realtime countdown on a view, and its ticks and
 * finish are also dispatched as state pairs in listener registration order.
 */
package sybevel;

import android.os.SystemClock;
import android.util.Pair;
import android.view.View;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.preference.MMKVStore;
import com.syrevel.vpn.common.vip.VipManager;

import pelvetia.HomeNavigator;

import java.util.ArrayList;

import patchery.SpCache;

import vanadious.ViewCountdowns;

public class RestTimeManager {

    // Rest state after reset
    public static final int REST_STATE_NO_INIT = -1;
    // Countdown end already passed when the countdown was requested
    public static final int REST_STATE_EXPIRED = -1;
    public static final int REST_STATE_ZERO_TIME = 0;
    public static final int REST_STATE_REFRESH = 2;
    // Rest state while resting, also sent on each countdown tick
    public static final int REST_STATE_RUNNING = 4;
    public static final int REST_STATE_FINISHED = 5;
    public static final int REST_STATE_TIME_ADDED = 6;
    public static final int REST_STATE_STOPPED = 7;

    private static final String KEY_REST_END_TIME = "sp_key_app_connected_rest_time";

    private static final long HOUR_MILLIS = 3600000L;
    private static final long DAY_MILLIS = 86400000L;

    /**
     * Only REST_STATE_RUNNING counts as resting; the field starts at 0 until startRest,
     * markStopped or reset sets it.
     */
    private int state;

    public ArrayList<TickListener> tickListeners;

    private ArrayList<StateListener> stateListeners;

    public interface TickListener {
        void onTick();
    }

    public interface StateListener {
        void onState(Pair<Integer, Long> stateChange);
    }

    private static class InstanceHolder {
        /**
         * Created once, when getInstance first loads this holder class.
         */
        private static RestTimeManager instance = new RestTimeManager();
    }

    public static RestTimeManager getInstance() {
        return InstanceHolder.instance;
    }

    private void detachView(View view) {
        ViewCountdowns.getInstance().cancel(view);
    }

    private void countdown(View view, long endTime) {
        if (view == null) return;
        // endTime here is on the elapsed-realtime clock, not wall-clock time.
        if (SystemClock.elapsedRealtime() >= endTime) {
            dispatchState(new Pair<>(REST_STATE_EXPIRED, 0L));
            return;
        }
        ViewCountdowns.getInstance()
                .start(view,
                        endTime,
                        1000L,
                        new vanadious.ViewCountdown.Listener() {
                            @Override
                            public void onTick(View view, long leftTime) {
                                dispatchState(new Pair<>(REST_STATE_RUNNING, leftTime));
                            }

                            @Override
                            public void onFinish(View view) {
                                HomeNavigator.restFinished = true;
                                dispatchState(new Pair<>(REST_STATE_FINISHED, 0L));
                            }
                        });
    }

    public void saveEndTime(long endTime) {
        SpCache.put(KEY_REST_END_TIME, endTime);
        MMKVStore.INSTANCE.setTimeChanged(true);
        // Reads back the end just stored, so the limit is the new remaining time in seconds; this
        // must follow the SpCache write.
        Core.INSTANCE.setTimeLimit(getRemainingMillis() / 1000L);
        dispatchState(new Pair<>(REST_STATE_TIME_ADDED, 0L));
    }

    public long getEndTime() {
        return SpCache.getLong(KEY_REST_END_TIME, 0L);
    }

    public void notifyTicks(Integer leftSeconds) {
        if (tickListeners == null) return;
        for (int i = 0; i < tickListeners.size(); i++) {
            tickListeners.get(i).onTick();
        }
    }

    public void addRestSeconds(long seconds) {
        long leftTime = getRemainingMillis();
        // New time is added to what is left, not to the old end. For example, 600000 ms left plus
        // 300 seconds ends 900000 ms from now, and a past end counts as 0.
        saveEndTime(leftTime + 1000L * seconds + System.currentTimeMillis());
    }

    public void dispatchState(Pair<Integer, Long> result) {
        if (stateListeners == null) return;
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onState(result);
        }
    }

    public void addStateListener(StateListener stateListener) {
        if (stateListeners == null) stateListeners = new ArrayList<>();
        stateListeners.add(stateListener);
    }


    public void removeStateListener(StateListener stateListener) {
        if (stateListeners == null) return;
        stateListeners.remove(stateListener);
    }

    public void startRest(boolean save) {
        // VIP users get a one-day end, and the state is left unchanged.
        if (VipManager.getInstance().isVip()) {
            saveEndTime(System.currentTimeMillis() + DAY_MILLIS);
            return;
        }
        // Running before the dispatches below, so their listeners see the rest.
        this.state = REST_STATE_RUNNING;
        // More than an hour left only refreshes views. Otherwise the end is reset to one hour from
        // now, so 20 minutes left becomes 60, and with save false nothing is dispatched.
        if (getRemainingMillis() > HOUR_MILLIS) {
            dispatchState(new Pair<>(REST_STATE_REFRESH, 0L));
        } else {
            if (save) saveEndTime(System.currentTimeMillis() + HOUR_MILLIS);
        }
    }

    public void markStopped() {
        this.state = REST_STATE_STOPPED;
        dispatchState(new Pair<>(REST_STATE_STOPPED, 0L));
    }

    public boolean isResting() {
        return this.state == REST_STATE_RUNNING;
    }

    public long getRemainingMillis() {
        long leftTime = getEndTime() - System.currentTimeMillis();
        // Clamped, so an end in the past, or the default 0 when nothing was saved, gives 0.
        if (leftTime <= 0) leftTime = 0L;
        return leftTime;
    }

    public void refreshView(boolean limit, View view) {
        // VIP users never get a countdown, and their view is left as it was.
        if (VipManager.getInstance().isVip()) return;
        if (view == null) return;
        if (limit && isResting()) {
            long leftTime = getRemainingMillis();
            view.setVisibility(View.VISIBLE);
            // Converts remaining wall-clock time to an elapsed-realtime target, so 1800000 ms left
            // counts down to now plus 1800000 on that clock.
            countdown(view, leftTime + ViewCountdowns.elapsedRealtime());
        } else {
            detachView(view);
        }
    }


    public void reset() {
        this.state = REST_STATE_NO_INIT;
        // The stored end time is kept, so a later startRest still sees it.
        ViewCountdowns.getInstance().cancelAll();
    }
}
