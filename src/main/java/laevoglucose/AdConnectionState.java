package laevoglucose;

/**
 * Connection state the ad layer reads: whether the VPN is connected, and its country.
 */
public class AdConnectionState {
    private static volatile boolean connected;
    private static volatile String country;

    public static void setConnected(boolean vpnConnected) {
        connected = vpnConnected;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setCountry(String countryCode) {
        country = countryCode;
    }
}
