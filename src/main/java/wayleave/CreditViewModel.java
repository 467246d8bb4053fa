package wayleave;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import acidophile.ApiResponse;
import ocarina.CreditData;

/**
 * The answers to the connect-time credit requests, for a screen. Each answer reaches one screen,
 * the one in front, once: a screen resumed or opened later grants no time twice.
 */
public class CreditViewModel extends ViewModel {
    // the screen in front: the last whose answers came to be watched
    private static CreditViewModel front;
    private final LiveData<ApiResponse<CreditData>> result = once(languet.CreditRequester.getInstance().getNormalResult());
    private final LiveData<ApiResponse<CreditData>> videoResult = once(languet.CreditRequester.getInstance().getVideoResult());

    public LiveData<ApiResponse<CreditData>> getResult() {
        return result;
    }

    public LiveData<ApiResponse<CreditData>> getVideoResult() {
        return videoResult;
    }

    private LiveData<ApiResponse<CreditData>> once(LiveData<ApiResponse<CreditData>> answers) {
        MediatorLiveData<ApiResponse<CreditData>> fresh = new MediatorLiveData<ApiResponse<CreditData>>() {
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
