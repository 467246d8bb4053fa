package wayleave;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import ocarina.CreditData;
import sol.Resource;

/**
 * The answers to the connect-time credit requests, for a screen. Each answer reaches one screen,
 * the one in front, once: a screen resumed or opened later grants no time twice.
 */
public class CreditViewModel extends ViewModel {
    // the screen in front: the last whose answers came to be watched
    private static CreditViewModel front;
    private final LiveData<Resource<CreditData>> result = once(languet.CreditRequester.getInstance().getNormalResult());
    private final LiveData<Resource<CreditData>> videoResult = once(languet.CreditRequester.getInstance().getVideoResult());

    public LiveData<Resource<CreditData>> getResult() {
        return result;
    }

    public LiveData<Resource<CreditData>> getVideoResult() {
        return videoResult;
    }

    private LiveData<Resource<CreditData>> once(LiveData<Resource<CreditData>> answers) {
        MediatorLiveData<Resource<CreditData>> fresh = new MediatorLiveData<Resource<CreditData>>() {
            @Override
            protected void onActive() {
                front = CreditViewModel.this;
                super.onActive();
            }
        };
        fresh.addSource(answers, answer -> {
            if (front == this && languet.CreditRequester.getInstance().take(answer)) {
                fresh.setValue(answer);
            }
        });
        return fresh;
    }
}
