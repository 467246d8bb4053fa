/*
 * Forwards RestTimeManager state events to a LiveData that UI observers can watch, with the
 * listener registered for as long as the model lives.
 */
package pelvetia;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import sybevel.RestTimeManager;

public class EventViewModel extends AndroidViewModel {
    private RestTimeManager.StateListener listener = new RestTimeManager.StateListener() {
        @Override
        public void onState(Pair<Integer, Long> event) {
            // postValue hands the pair to the main thread, so onState may arrive on any thread; if
            // several arrive before delivery, only the last is seen.
            getLiveData().postValue(event);
        }
    };

    private MutableLiveData<Pair<Integer, Long>> liveData;

    public EventViewModel(@NonNull Application application) {
        super(application);
        liveData = new MutableLiveData<>();
        // Registered here and unregistered in onCleared(), so the listener does not outlive this
        // model.
        RestTimeManager.getInstance().addStateListener(listener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        RestTimeManager.getInstance().removeStateListener(listener);
    }

    public MutableLiveData<Pair<Integer, Long>> getLiveData() {
        return liveData;
    }
}
