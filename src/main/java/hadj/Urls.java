/*
 * Endpoint URLs assembled once, during class initialization, from two host values supplied by
 * HttpConfigManager; hosts lists those two plus two fixed hosts.
 */
package hadj;

import java.util.Arrays;
import java.util.List;

public class Urls {
    /**
     * Static fields initialize in textual order, so both hosts must stay above the fields that
     * append paths to them, or those fields would start with null.
     */
    public static String baseUrl = cram.HttpConfigManager.INSTANCE.commonHostUrl();

    public static String altBaseUrl = cram.HttpConfigManager.INSTANCE.businessHostUrl();

    public static final String configUrl = altBaseUrl + "/prod/app/business/config";

    public static String cdnUrl = "http://cdn.sample-host.example";
    public static String cloudfrontUrl = "http://mirror.sample-host.example";

    /**
     * Derived URLs are computed once, so reassigning baseUrl later does not update them.
     */
    public static String oldUserUrl = baseUrl + "/cfg/olduser";

    public static String newUserUrl = baseUrl + "/cfg/newuser";

    public static String lowUserUrl = baseUrl + "/cfg/lowuser";

    public static String adUrl = baseUrl + "/cfg/ad";

    public static String wantUrl = baseUrl + "/want";

    public static String connectUserUrl = baseUrl + "/connect/user";

    //VIP 状态接口
    public static final String vipStatusUrl = baseUrl + "/vip/status";

    public static final String banUtmUrl = baseUrl + "/chat/ban_utm";

    public static final String utmSourceUrl = baseUrl + "/chat/utm_source";

    public static List<String> hosts() {
        // Arrays.asList returns a fixed-size list of the host field values read at call time.
        return Arrays.asList(baseUrl, altBaseUrl, cdnUrl, cloudfrontUrl);
    }

}
