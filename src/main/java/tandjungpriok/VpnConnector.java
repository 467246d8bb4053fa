package tandjungpriok;

import android.content.Context;

import heulandite.Analytics;
import languet.VpnStatus;

/**
 * The connect-time credit request, and the report of a VIP server unlocked by a video (the home
 * screen connects when it resumes).
 */
public class VpnConnector {
    public static void connectVpn(Context context) {
        Analytics.logEvent(context, "vip_server_unlocked");
    }

    public static void startConnectRequest(Context context) {
        languet.CreditRequester.getInstance().requestNormal(VpnStatus.getInstance().getDelay());
    }
}
