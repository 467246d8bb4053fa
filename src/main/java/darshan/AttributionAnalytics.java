package darshan;

/**
 * Attribution analytics stand-in: it needs no setup.
 */
public class AttributionAnalytics {
    public static void init() {
    }
}
