package tabular;

import android.app.Activity;

/**
 * The server's ad switch and the ad consent request.
 */
public class AdSwitch {
    /** Ads are on until the server list says otherwise. */
    private static volatile boolean showAds = true;

    public static void setAdsEnabled(boolean showAdAvailable) {
        showAds = showAdAvailable;
    }

    public static boolean isAdsEnabled() {
        return showAds;
    }

    /** No consent form runs in this build: the request finishes at once, without error. */
    public static void requestConsent(Activity activity, String testDeviceId, melrano.ConsentInfo.OnConsentFinished callback) {
        callback.onFinished(null);
    }
}
