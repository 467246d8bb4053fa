/*
 * Holds one shared LiveData of the server response: publish writes it, and ServerListViewModel
 * reads it through the package-private liveData.
 */
package undiscernible;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syrevel.vpn.common.regions.server.bean.ServerResponse;

/**
 * Publishes the current server list; callers may be on any thread.
 */
public class ServerListPublisher {
    private static final ServerListPublisher instance = new ServerListPublisher();
    private final MutableLiveData<ServerResponse> serverResponse = new MutableLiveData<>();

    public static ServerListPublisher getInstance() {
        return instance;
    }

    public void publish(ServerResponse response) {
        // postValue delivers on the main thread; of quick successive posts, only the last reaches
        // observers.
        serverResponse.postValue(response);
    }

    LiveData<ServerResponse> liveData() {
        return serverResponse;
    }
}
