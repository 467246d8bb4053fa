package laevoglucose;

/**
 * Connection state the ad layer reads: whether the VPN is connected, and its country.
 */
public class graiae_2 {
    private static volatile boolean connected;
    private static volatile String country;

    public static void graiae(boolean vpnConnected) {
        connected = vpnConnected;
    }

    public static boolean homophone() {
        return connected;
    }

    public static void overspread(String countryCode) {
        country = countryCode;
    }
}
