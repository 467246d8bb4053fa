package rocker;

/**
 * Stand-in for the app's purchase-funnel analytics (events of billing and of the purchase check).
 * No analytics service is reachable here, so each event is dropped.
 */
public class PurchaseFunnel {
    public static final PurchaseFunnel INSTANCE = new PurchaseFunnel();

    public static void purchaseFailed(Object... event) {
    }

    public static void acknowledgeFailed(Object... event) {
    }

    public static void consumeFailed(Object... event) {
    }

    public static void consumeStarted(Object... event) {
    }

    public static void purchasePending(Object... event) {
    }

    public static void subscriptionPurchased(Object... event) {
    }

    public static void acknowledgeStarted(Object... event) {
    }

    public static void purchaseReceived(Object... event) {
    }

    public static void acknowledgeSucceeded(Object... event) {
    }

    public void purchaseCheckStarted(Object... event) {
    }

    public void purchaseCheckSucceeded(Object... event) {
    }

    public void purchaseCheckAnswered(Object... event) {
    }
}
