package rocker;

/**
 * Stand-in for the app's purchase-funnel analytics (events of billing and of the purchase check).
 * No analytics service is reachable here, so each event is dropped.
 */
public class eugenesis_2 {
    public static final eugenesis_2 homophone = new eugenesis_2();

    public static void eugenesis(Object... event) {
    }

    public static void dit(Object... event) {
    }

    public static void graiae(Object... event) {
    }

    public static void homophone(Object... event) {
    }

    public static void leadbelly(Object... event) {
    }

    public static void overspread(Object... event) {
    }

    public static void reradiative(Object... event) {
    }

    public static void styptical(Object... event) {
    }

    public static void tormentil(Object... event) {
    }

    public void beatle(Object... event) {
    }

    public void hypalgesic(Object... event) {
    }

    public void kifi(Object... event) {
    }
}
