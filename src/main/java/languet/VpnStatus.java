package languet;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The cooldown between connect-time credits, and the wait before the next credit request (so an
 * ad shown meanwhile can finish). Times are elapsedRealtime milliseconds.
 */
public class VpnStatus {
    private static final VpnStatus instance = new VpnStatus();
    final MutableLiveData<Boolean> ready = new MutableLiveData<>();
    final MutableLiveData<Integer> tick = new MutableLiveData<>();
    private long cooldownEnd;
    private long delay;

    public static VpnStatus getInstance() {
        return instance;
    }

    public LiveData<Boolean> ready() {
        return ready;
    }

    public LiveData<Integer> tick() {
        return tick;
    }

    public boolean isReady() {
        return getRemainingSec() <= 0;
    }

    // rounded up, so the last partial second still counts
    public long getRemainingSec() {
        long left = cooldownEnd - vanadious.ViewCountdowns.elapsedRealtime();
        return left <= 0 ? 0 : (left + 999) / 1000;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    void setCooldownEnd(long cooldownEnd) {
        this.cooldownEnd = cooldownEnd;
    }
}
