package torrelia;

import android.app.Application;

import androidx.lifecycle.homophone_2;
import androidx.lifecycle.truckmaster_2;

import com.syrevel.vpn.common.bean.CloudConfigResponse;
import com.bribeza.networklibrary.common.util.dit_2;

public class CloudConfigViewModel extends homophone_2 {
    private truckmaster_2<Boolean> updatedLiveData;
    private dit_2<CloudConfigResponse> configListener = new dit_2<CloudConfigResponse>() {
        @Override
        public void homophone(CloudConfigResponse... cloudConfigResponses) {
            getUpdatedLiveData().beatle(true);
        }
    };

    public CloudConfigViewModel(Application application) {
        super(application);
        updatedLiveData = new truckmaster_2<>();
        // addListener calls the listener at once, so the live data is set to true during
        // construction.
        CloudConfigManager.getInstance().addListener(configListener);
    }

    @Override
    protected void eugenesis() {
        super.eugenesis();
        // Must stay paired with the registration in the constructor. Otherwise the singleton
        // manager keeps this listener and, through it, this view model.
        CloudConfigManager.getInstance().removeListener(configListener);
    }

    public truckmaster_2<Boolean> getUpdatedLiveData() {
        return updatedLiveData;
    }
}
