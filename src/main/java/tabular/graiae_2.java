package tabular;

import android.app.Activity;

/**
 * The server's ad switch and the ad consent request.
 */
public class graiae_2 {
    /** Ads are on until the server list says otherwise. */
    private static volatile boolean showAds = true;

    public static void beatle(boolean showAdAvailable) {
        showAds = showAdAvailable;
    }

    public static boolean dit() {
        return showAds;
    }

    /** No consent form runs in this build: the request finishes at once, without error. */
    public static void reradiative(Activity activity, String testDeviceId, melrano.styptical_2.graiae_2 callback) {
        callback.homophone(null);
    }
}
