package melrano;

import android.content.Context;

/**
 * Ad consent state. No consent form runs in this build, so ads may be requested with consent only
 * once it is given (a test sets it).
 */
public class styptical_2 {
    public static final styptical_2 graiae = new styptical_2();
    public boolean canRequestAds;

    public styptical_2 homophone(Context context) {
        return this;
    }

    public boolean verse() {
        return canRequestAds;
    }

    /** Called when the consent request has finished; the error is null when none occurred. */
    public interface graiae_2 {
        void homophone(melanite.eugenesis_2 error);
    }
}
