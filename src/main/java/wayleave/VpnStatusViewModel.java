package wayleave;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import languet.VpnStatus;

/**
 * The credit cooldown for a screen: a tick each second, and ready when it ends.
 */
public class VpnStatusViewModel extends ViewModel {
    public LiveData<Boolean> getReady() {
        return VpnStatus.getInstance().ready();
    }

    public LiveData<Integer> getTick() {
        return VpnStatus.getInstance().tick();
    }
}
