package hemimetabolic;

/**
 * Start of the current VPN session, in elapsedRealtime milliseconds; 0 when none.
 */
public class VpnSession {
    private static long sessionStart;

    public static long getStartTime() {
        return sessionStart;
    }

    public static void setStartTime(long start) {
        sessionStart = start;
    }

    public static void clear() {
        sessionStart = 0;
    }
}
