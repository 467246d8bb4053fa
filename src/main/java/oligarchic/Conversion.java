/*
 * Maps an AppsFlyer conversion map onto install info marked with source "af"; value() turns a
 * missing or null entry into an empty string and any other object into its String.valueOf text.
 */
package oligarchic;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/**
 * AppsFlyer conversion data of any media source, read into install info.
 */
public class Conversion {
    public static InstallInfoBean toInstallInfo(Map<String, Object> data, String gpUtmSource) {
        InstallInfoBean info = new InstallInfoBean();
        String mediaSource = value(data, "media_source");
        // Only the UTM source falls back to gpUtmSource when media_source is absent or empty; the
        // media-source field keeps the empty string.
        info.setUtmSource(mediaSource.isEmpty() ? gpUtmSource : mediaSource);
        info.setUtmMediaSource(mediaSource);
        info.setUtmCampaign(value(data, "campaign"));
        info.setUtmMedium(value(data, "af_adset"));
        info.setUtmContent(value(data, "af_ad"));
        info.setInfoSource("af");
        return info;
    }

    static String value(Map<String, Object> data, String key) {
        Object value = data.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
