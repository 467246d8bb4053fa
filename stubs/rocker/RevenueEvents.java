package rocker;

/**
 * Stand-in for the app's revenue analytics (a checked purchase and its product). No analytics
 * service is reachable here, so the event is dropped.
 */
public class RevenueEvents {
    public static final RevenueEvents INSTANCE = new RevenueEvents();

    public void purchaseChecked(Object... event) {
    }
}
