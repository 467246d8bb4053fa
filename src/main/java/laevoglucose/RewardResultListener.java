package laevoglucose;

import android.app.Activity;

/**
 * Result of a rewarded show: whether the reward was earned, the time the ad started and the time
 * the reward came.
 */
public interface RewardResultListener {
    void onResult(boolean earned, long startTime, long rewardTime, Activity activity);
}
