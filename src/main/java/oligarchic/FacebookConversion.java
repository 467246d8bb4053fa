package oligarchic;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/**
 * AppsFlyer conversion data whose media source is Facebook Ads.
 */
public class FacebookConversion {
    public static boolean matches(Map<String, Object> data) {
        return "Facebook Ads".equals(Conversion.value(data, "media_source"));
    }

    public static InstallInfoBean toInstallInfo(Map<String, Object> data) {
        return Conversion.toInstallInfo(data, "");
    }
}
