/*
 * Gives a screen the shared server-list LiveData, so every instance observes one object and new
 * observers receive the latest response.
 */
package undiscernible;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.syrevel.vpn.common.regions.server.bean.ServerResponse;

/**
 * The server list for a screen.
 */
public class ServerListViewModel extends ViewModel {
    public LiveData<ServerResponse> getServerResponse() {
        return ServerListPublisher.getInstance().liveData();
    }
}
