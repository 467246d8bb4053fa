/*
 * Wraps a three-argument function as an AdShowListener that ignores shown and clicked events and
 * calls the function only when the ad closes.
 */
package colonel;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Turns a function into an ad callback that runs it when the ad closes.
 */
public class AdCallbackAdapter {
    public static convincing.AdShowListener adapt(Function3<String, String, String, Unit> onClosed) {
        return new convincing.AdShowListener() {
            @Override
            public void onAdShown(String adType, String provider, String adUnit) {
            }

            @Override
            public void onAdClicked(String adType, String provider, String adUnit) {
            }

            @Override
            public void onAdClosed(String adType, String provider, String adUnit) {
                // Passes type, provider and unit in the listener's own order.
                onClosed.invoke(adType, provider, adUnit);
            }
        };
    }
}
