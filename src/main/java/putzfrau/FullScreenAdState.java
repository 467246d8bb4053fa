package putzfrau;

/**
 * State of the full-screen ad on screen, and its impression report.
 */
public class FullScreenAdState {
    private static volatile boolean fullScreen;
    private static volatile boolean showing;

    public static void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
    }

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }

    public static void reset() {
        fullScreen = false;
        showing = false;
    }

    /** Impression report: this build has no analytics to send it to. */
    public static void reportImpression(convincing.AdShowListener listener, String adType, String provider, String adKey, String requestId) {
    }
}
