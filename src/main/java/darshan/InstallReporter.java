package darshan;

import android.content.Context;
import android.util.Log;

import com.bribeza.base.installl.bean.InstallInfoBean;

import cram.HttpConfigManager;
import patchery.SpCache;
import sol.RequestManager;

/**
 * Install reporting. The report goes to the backend; once it is taken, the reported flag stops
 * further reports.
 */
public class InstallReporter {
    public static String reportUrl() {
        return HttpConfigManager.INSTANCE.commonHostUrl() + "/app/install";
    }

    public static void report(continental.InstallReport event) {
        RequestManager.getInstance().post(reportUrl(), event, Object.class, result -> {
            if (result.isSuccess()) {
                SpCache.put(patchery.InstallFlagKeys.reportedKey, true);
            }
        });
    }

    // attribution analytics stand-in: written to the log
    public static void logInstall(Context context, InstallInfoBean info) {
        Log.i("InstallReport", "source=" + info.getUtmSource() + " campaign=" + info.getUtmCampaign()
                + " info=" + info.getInfoSource());
    }
}
