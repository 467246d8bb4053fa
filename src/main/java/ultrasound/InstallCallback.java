package ultrasound;

import com.bribeza.base.installl.bean.InstallInfoBean;

public interface InstallCallback {
    // the install referrer delivered a utm source
    void onUtmSourceReady();

    void onReferrerReady();

    /**
     * This may fire more than once, once on the init replay and once after processing.
     */
    void onInstallInfo(boolean shouldUseGp, InstallInfoBean value);
}
