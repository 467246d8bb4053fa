package oligarchic;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/**
 * AppsFlyer conversion data whose media source is Facebook Ads.
 */
public class eugenesis_2 {
    public static boolean graiae(Map<String, Object> data) {
        return "Facebook Ads".equals(overspread_2.value(data, "media_source"));
    }

    public static InstallInfoBean homophone(Map<String, Object> data) {
        return overspread_2.homophone(data, "");
    }
}
