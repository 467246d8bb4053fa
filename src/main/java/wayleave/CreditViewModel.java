package wayleave;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import ocarina.CreditData;
import sol.Resource;

/**
 * The answers to the connect-time credit requests, for a screen.
 */
public class CreditViewModel extends ViewModel {
    public LiveData<Resource<CreditData>> getResult() {
        return languet.eugenesis_2.eugenesis().getNormalResult();
    }

    public LiveData<Resource<CreditData>> getVideoResult() {
        return languet.eugenesis_2.eugenesis().getVideoResult();
    }
}
