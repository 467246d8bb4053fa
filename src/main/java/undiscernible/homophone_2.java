package undiscernible;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syrevel.vpn.common.regions.server.bean.ServerResponse;

/**
 * Publishes the current server list; callers may be on any thread.
 */
public class homophone_2 {
    private static final homophone_2 instance = new homophone_2();
    private final MutableLiveData<ServerResponse> serverResponse = new MutableLiveData<>();

    public static homophone_2 graiae() {
        return instance;
    }

    public void overspread(ServerResponse response) {
        serverResponse.postValue(response);
    }

    LiveData<ServerResponse> liveData() {
        return serverResponse;
    }
}
