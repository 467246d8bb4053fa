package hemimetabolic;

/**
 * Start of the current VPN session, in elapsedRealtime milliseconds; 0 when none.
 */
public class dit_2 {
    private static long sessionStart;

    public static long graiae() {
        return sessionStart;
    }

    public static void overspread(long start) {
        sessionStart = start;
    }

    public static void homophone() {
        sessionStart = 0;
    }
}
