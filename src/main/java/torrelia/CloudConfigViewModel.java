/*
 * Turns cloud config updates into a LiveData signal. The view model registers its listener with
 * the CloudConfigManager singleton when constructed and removes it in onCleared, so the singleton
 * does not keep a cleared view model. The listener posts true on every update, including the
 * immediate call made by addListener during registration.
 */
package torrelia;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.syrevel.vpn.common.bean.CloudConfigResponse;
import com.bribeza.networklibrary.common.util.UpdateListener;

public class CloudConfigViewModel extends AndroidViewModel {
    private MutableLiveData<Boolean> updatedLiveData;
    /**
     * Only signals that a change happened; the config payload is not forwarded. postValue allows
     * the call from any thread.
     */
    private UpdateListener<CloudConfigResponse> configListener = new UpdateListener<CloudConfigResponse>() {
        @Override
        public void onUpdate(CloudConfigResponse... cloudConfigResponses) {
            getUpdatedLiveData().postValue(true);
        }
    };

    public CloudConfigViewModel(Application application) {
        super(application);
        // This must run before addListener, because addListener calls the listener synchronously,
        // and the listener reads this field through getUpdatedLiveData.
        updatedLiveData = new MutableLiveData<>();
        CloudConfigManager.getInstance().addListener(configListener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        CloudConfigManager.getInstance().removeListener(configListener);
    }

    public MutableLiveData<Boolean> getUpdatedLiveData() {
        return updatedLiveData;
    }
}
