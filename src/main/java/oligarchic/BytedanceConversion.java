/*
 * Matches conversion data whose media_source is exactly bytedanceglobal_int and maps it to install
 * info; once a match holds, the empty fallback source is never used.
 */
package oligarchic;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/**
 * AppsFlyer conversion data whose media source is bytedanceglobal_int.
 */
public class BytedanceConversion {
    public static boolean matches(Map<String, Object> data) {
        return "bytedanceglobal_int".equals(Conversion.value(data, "media_source"));
    }

    public static InstallInfoBean toInstallInfo(Map<String, Object> data) {
        return Conversion.toInstallInfo(data, "");
    }
}
