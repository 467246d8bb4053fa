package undiscernible;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.syrevel.vpn.common.regions.server.bean.ServerResponse;

/**
 * The server list for a screen.
 */
public class graiae_2 extends ViewModel {
    public LiveData<ServerResponse> reradiative() {
        return homophone_2.graiae().liveData();
    }
}
