package ocarina;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer to a connect-time credit request.
 */
public class CreditData {
    // seconds until the next credit may be asked for
    @SerializedName("wait_sec")
    private int waitSec;
    // the video credit was granted for a video watched to its end
    @SerializedName("rewarded")
    private boolean rewarded;

    public int getWaitSec() {
        return waitSec;
    }

    public boolean isRewarded() {
        return rewarded;
    }
}
