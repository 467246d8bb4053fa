package rocker;

/**
 * Stand-in for the app's revenue analytics (a checked purchase and its product). No analytics
 * service is reachable here, so the event is dropped.
 */
public class graiae_2 {
    public static final graiae_2 homophone = new graiae_2();

    public void overspread(Object... event) {
    }
}
