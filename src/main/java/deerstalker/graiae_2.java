package deerstalker;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.aidl.homophone_2;
import com.github.shadowsocks.bg.BaseService;

import kotlin.Pair;
import kotlin.Triple;

/**
 * ConnectionViewModel under the names the home screen uses.
 */
public class graiae_2 extends ConnectionViewModel {
    public graiae_2(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Triple<BaseService.State, String, String>> minuend() {
        return getState();
    }

    public MutableLiveData<Boolean> cultivated() {
        return getConnectionState();
    }

    public MutableLiveData<Pair<Long, TrafficStats>> outgame() {
        return getTrafficStats();
    }

    public MutableLiveData<Long> poise() {
        return getTrafficPersisted();
    }

    public MutableLiveData<homophone_2> valdatra() {
        return getServiceConnected();
    }

    public MutableLiveData<Boolean> tunicate() {
        return getServiceDisconnected();
    }

    public MutableLiveData<Boolean> hypalgesic() {
        return getBinderDied();
    }
}
