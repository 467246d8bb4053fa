package melrano;

import android.content.Context;

/**
 * Ad consent state. No consent form runs in this build, so ads may be requested with consent only
 * once it is given (a test sets it).
 */
public class ConsentInfo {
    public static final ConsentInfo INSTANCE = new ConsentInfo();
    public boolean canRequestAds;

    public ConsentInfo of(Context context) {
        return this;
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }

    /** Called when the consent request has finished; the error is null when none occurred. */
    public interface OnConsentFinished {
        void onFinished(melanite.ConsentError error);
    }
}
