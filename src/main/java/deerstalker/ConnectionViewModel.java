/*
 * Turns the VPN service connection's callbacks into LiveData that a screen can observe. The
 * constructor registers the model with RichlyApplication and onCleared unregisters it, so reports
 * stop once the owning ViewModel store is cleared. Each callback writes its arguments into one
 * holder with setValue, which LiveData allows only on the main thread. A state change also raises
 * connectionState when the service reaches Stopped. The getters expose the mutable holders
 * themselves.
 */
package deerstalker;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.syrevel.vpn.RichlyApplication;

import kotlin.Pair;
import kotlin.Triple;

/**
 * The VPN connection as a screen sees it. RichlyApplication hands it the connection's reports,
 * which arrive on the main thread; the service's state ordinal becomes a BaseService.State.
 */
public class ConnectionViewModel extends AndroidViewModel implements ShadowsocksConnection.Callback {
    // state, profile name, message
    private final MutableLiveData<Triple<BaseService.State, String, String>> state = new MutableLiveData<>();
    // true once the VPN has stopped
    private final MutableLiveData<Boolean> connectionState = new MutableLiveData<>();
    /**
     * Latest traffic report as the profile id paired with its stats; only the newest pair is kept.
     */
    private final MutableLiveData<Pair<Long, TrafficStats>> trafficStats = new MutableLiveData<>();
    private final MutableLiveData<Long> trafficPersisted = new MutableLiveData<>();
    private final MutableLiveData<IShadowsocksService> serviceConnected = new MutableLiveData<>();
    /**
     * serviceDisconnected and binderDied only ever receive true here, and each setValue still
     * notifies observers, so every repeat of the event reaches them.
     */
    private final MutableLiveData<Boolean> serviceDisconnected = new MutableLiveData<>();
    private final MutableLiveData<Boolean> binderDied = new MutableLiveData<>();

    public ConnectionViewModel(@NonNull Application application) {
        super(application);
        ((RichlyApplication) application).addConnectionCallback(this);
    }

    @Override
    protected void onCleared() {
        ((RichlyApplication) getApplication()).removeConnectionCallback(this);
    }

    @Override
    public void stateChanged(int state, String profileName, String msg) {
        // The int is an ordinal of BaseService.State, mapped back through values(); ordinal 0
        // gives the first declared constant, and a number outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        BaseService.State value = BaseService.State.values()[state];
        this.state.setValue(new Triple<>(value, profileName, msg));
        // connectionState is set only on Stopped and is never set back to false in this class, so
        // it stays true through later states.
        if (value == BaseService.State.Stopped) {
            connectionState.setValue(true);
        }
    }

    @Override
    public void trafficUpdated(long profileId, TrafficStats stats) {
        trafficStats.setValue(new Pair<>(profileId, stats));
    }

    @Override
    public void trafficPersisted(long profileId) {
        trafficPersisted.setValue(profileId);
    }

    @Override
    public void onServiceConnected(IShadowsocksService service) {
        serviceConnected.setValue(service);
    }

    @Override
    public void onServiceDisconnected() {
        serviceDisconnected.setValue(true);
    }

    @Override
    public void onBinderDied() {
        binderDied.setValue(true);
    }

    /**
     * Each getter returns the mutable holder itself, so callers can also set values on it.
     */
    public MutableLiveData<Triple<BaseService.State, String, String>> getState() {
        return state;
    }

    public MutableLiveData<Boolean> getConnectionState() {
        return connectionState;
    }

    public MutableLiveData<Pair<Long, TrafficStats>> getTrafficStats() {
        return trafficStats;
    }

    public MutableLiveData<Long> getTrafficPersisted() {
        return trafficPersisted;
    }

    public MutableLiveData<IShadowsocksService> getServiceConnected() {
        return serviceConnected;
    }

    public MutableLiveData<Boolean> getServiceDisconnected() {
        return serviceDisconnected;
    }

    public MutableLiveData<Boolean> getBinderDied() {
        return binderDied;
    }
}
