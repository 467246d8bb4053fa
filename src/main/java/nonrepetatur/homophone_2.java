package nonrepetatur;

/**
 * Address of the purchase check on the app's backend.
 */
public class homophone_2 {
    public static final homophone_2 homophone = new homophone_2();

    public String graiae() {
        return hadj.Urls.baseUrl + "/pay/notify";
    }

    /** The address to call for it: the backend has one host, so it stays as it is. */
    public String homophone(String originUrl) {
        return originUrl;
    }
}
