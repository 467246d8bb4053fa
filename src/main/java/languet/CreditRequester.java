package languet;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import acidophile.ApiResponse;
import hadj.Urls;
import ocarina.CreditData;
import sol.RequestManager;
import sol.RequestParams;

/**
 * Asks the backend for connect time, after a delay, and publishes the answer: the normal credit
 * and the video credit each have their own result.
 */
public class CreditRequester {
    private static final CreditRequester instance = new CreditRequester();
    private final MutableLiveData<ApiResponse<CreditData>> normalResult = new MutableLiveData<>();
    private final MutableLiveData<ApiResponse<CreditData>> videoResult = new MutableLiveData<>();
    private final Set<Object> taken = Collections.newSetFromMap(new WeakHashMap<>());

    public static CreditRequester getInstance() {
        return instance;
    }

    public LiveData<ApiResponse<CreditData>> getNormalResult() {
        return normalResult;
    }

    public LiveData<ApiResponse<CreditData>> getVideoResult() {
        return videoResult;
    }

    // true the first time an answer is taken
    public synchronized boolean take(Object answer) {
        return answer != null && taken.add(answer);
    }

    // the video credit; rewarded tells whether the video was watched to its end
    public void requestVideo(boolean rewarded, long delayMs) {
        request(videoResult, "type=video&rewarded=" + rewarded, delayMs);
    }

    public void requestNormal(long delayMs) {
        request(normalResult, "type=normal", delayMs);
    }

    private void request(MutableLiveData<ApiResponse<CreditData>> target, String query, long delayMs) {
        acidophile.ApiCallback<CreditData> callback = target::postValue;
        tellurium.MainHandler.get().postDelayed(() -> RequestManager.getInstance().post(
                Urls.connectUserUrl + "?" + query, new RequestParams(), CreditData.class, callback),
                delayMs);
    }
}
