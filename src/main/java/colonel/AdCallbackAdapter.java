package colonel;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Turns a function into an ad callback that runs it when the ad closes.
 */
public class AdCallbackAdapter {
    public static convincing.overspread_2 adapt(Function3<String, String, String, Unit> onClosed) {
        return new convincing.overspread_2() {
            @Override
            public void eugenesis(String adType, String provider, String adUnit) {
            }

            @Override
            public void homophone(String adType, String provider, String adUnit) {
            }

            @Override
            public void overspread(String adType, String provider, String adUnit) {
                onClosed.invoke(adType, provider, adUnit);
            }
        };
    }
}
