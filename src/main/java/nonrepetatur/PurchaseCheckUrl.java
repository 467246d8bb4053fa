package nonrepetatur;

/**
 * Address of the purchase check on the app's backend.
 */
public class PurchaseCheckUrl {
    public static final PurchaseCheckUrl INSTANCE = new PurchaseCheckUrl();

    public String getUrl() {
        return hadj.Urls.baseUrl + "/pay/notify";
    }

    /** The address to call for it: the backend has one host, so it stays as it is. */
    public String resolve(String originUrl) {
        return originUrl;
    }
}
