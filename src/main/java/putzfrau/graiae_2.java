package putzfrau;

/**
 * State of the full-screen ad on screen, and its impression report.
 */
public class graiae_2 {
    private static volatile boolean fullScreen;
    private static volatile boolean showing;

    public static void dit(boolean isFullScreen) {
        fullScreen = isFullScreen;
    }

    public static void beatle(boolean isShowing) {
        showing = isShowing;
    }

    public static void leadbelly() {
        fullScreen = false;
        showing = false;
    }

    /** Impression report: this build has no analytics to send it to. */
    public static void reradiative(convincing.overspread_2 listener, String adType, String provider, String adKey, String requestId) {
    }
}
