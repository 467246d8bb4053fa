/*
 * Shows a home-screen panel that lets the user watch a rewarded video ad for extra VPN time.
 * Tapping the panel checks the VPN state saved in MMKVStore. If the VPN is up and a rewarded ad is
 * ready, it plays the ad. If no ad is ready, it preloads one and clicks the fallback button given
 * to setNorViewBtn. When the ad ends, it shows loading and asks CreditRequester for a video
 * result. The result comes back through the view model passed to initVM, which grants configured
 * seconds to RestTimeManager and opens a result dialog. The view casts its context to Activity and
 * AppCompatActivity, so it must sit directly in an AppCompatActivity.
 */
package com.syrevel.vpn.gottime.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;
import com.syrevel.vpn.HomeActivity;
import com.syrevel.vpn.common.ui.CommonActivity;
import com.syrevel.vpn.dialog.time.TimeResultDialogFragment;
import com.syrevel.vpn.free.safety.R;

import pelvetia.HomeNavigator;

import torrelia.CloudConfigManager;

import tandjungpriok.TapTracker;
import tandjungpriok.TimeAdController;

import zebra.InterstitialAds;
import zebra.RewardedAds;

public class VpnVideoAdRewardHomeView extends FrameLayout {

    /**
     * Set to true when a tap found no rewarded ad and was passed to the fallback button. Cleared
     * when an ad is shown. Exposed through isNoMatchReward().
     */
    private boolean isNoMatchReward = false;

    /**
     * Must be called before any tap reaches the no-ad branch, since that branch calls performClick
     * on this button.
     */
    public void setNorViewBtn(ViewGroup getNormalBtn) {
        this.mGetNormalBtn = getNormalBtn;
    }

    public void setVideoText(String text) {
        this.mTvRewardVideoTime.setText(text);
    }

    private ViewGroup mGetNormalBtn;
    private ViewGroup mLlGetVipReadyStatus;
    private TextView mTvRewardVideoTime;

    public VpnVideoAdRewardHomeView(@NonNull Context context) {
        this(context, null);
    }

    public VpnVideoAdRewardHomeView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpnVideoAdRewardHomeView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains here. initUI must run before initEvent because the click listener
     * is attached to a view that initUI looks up.
     */
    public VpnVideoAdRewardHomeView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI();
        initEvent();
        initData();
    }

    private void initEvent() {
        mLlGetVipReadyStatus.setOnClickListener(v -> {
            // Connected and Stopping both count as connected. Any other state shows a toast and
            // asks a HomeActivity host to connect.
            if (MMKVStore.INSTANCE.getServiceState() == BaseService.State.Connected
                    || MMKVStore.INSTANCE.getServiceState() == BaseService.State.Stopping) {
                if (getContext() instanceof HomeActivity) {
                    // A busy HomeActivity drops the tap entirely, so no ad, fallback or flag
                    // change happens.
                    if (((HomeActivity) getContext()).isBusy()) return;
                    HomeNavigator.onHomeActivity((HomeActivity) getContext());
                }
                if (RewardedAds.isAnyReady((Activity) getContext())) {
                    isNoMatchReward = false;
                    showRewardAd();
                    TapTracker.trackTimeVideoClick(getContext());

                } else {
                    // Preloads so a later tap may find an ad ready. This tap still continues
                    // through the fallback button.
                    RewardedAds.preload((Activity) getContext(),
                            "ad_scenes_get_more_time");
                    mGetNormalBtn.performClick();
                    isNoMatchReward = true;
                }

            } else {
                ToastUtils.showShort("please connected vpn first");
                if (getContext() instanceof HomeActivity) {
                    ((HomeActivity) getContext()).connectFromSource(false, false);
                }

            }
        });
    }


    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vpn_time_home_container, this);
        mLlGetVipReadyStatus = findViewById(R.id.ll_get_vip_video);
        mTvRewardVideoTime = findViewById(R.id.tv_get_vip_video_reward);
    }

    private void initData() {


    }

    /**
     * Results are handled only after this observer is registered. A null or unsuccessful result
     * only hides the loading indicator that requestVideoResultReward showed.
     */
    public void initVM(wayleave.CreditViewModel mViewModel, @NonNull LifecycleOwner lifecycleOwner) {
        mViewModel.getVideoResult().observe(lifecycleOwner, result -> {
            if (getContext() instanceof CommonActivity) {
                ((CommonActivity) getContext()).hideLoading();
            }
            if (result != null) {
                if (!result.isSuccess()) return;
                ocarina.CreditData videoResult = result.getData();
                final AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
                // Rewarded and non-rewarded results both add getVpnTimeVideoSec seconds and pass
                // that same number to the dialog.
                if (videoResult.isRewarded()) {
                    sybevel.RestTimeManager.getInstance().addRestSeconds(CloudConfigManager.getInstance().getConfig().getVpnTimeVideoSec());
                    TimeResultDialogFragment.showResult(
                            appCompatActivity.getSupportFragmentManager(),
                            CloudConfigManager.getInstance().getConfig().getVpnTimeVideoSec()
                    );
                } else {
                    sybevel.RestTimeManager.getInstance().addRestSeconds(CloudConfigManager.getInstance().getConfig().getVpnTimeVideoSec());
                    TimeResultDialogFragment.showResult(
                            appCompatActivity.getSupportFragmentManager(),
                            CloudConfigManager.getInstance().getConfig().getVpnTimeVideoSec()
                    );
                }
            }
        });
    }

    public boolean isNoMatchReward() {
        return isNoMatchReward;
    }

    /**
     * The static videoMode flag is set even when the panel is hidden. The simulated tap runs the
     * full click logic only when the panel is VISIBLE.
     */
    public void setClickListenerFromSource(boolean isFromSource) {
        TimeAdController.videoMode = isFromSource;
        if (mLlGetVipReadyStatus.getVisibility() == VISIBLE) {
            mLlGetVipReadyStatus.performClick();
        }
    }

    /**
     * 请求视频结果
     *
     * @param rewarded 是否给奖励
     * @param act      Activity
     */
    private void requestVideoResultReward(boolean rewarded, Activity act) {
        // The result request is delayed 2000 ms when both a rewarded and an interstitial ad are
        // ready. Otherwise it waits 5000 ms and both ad kinds are preloaded in the meantime.
        long rewardDelayTime;
        if (RewardedAds.isAnyReady(act) && InterstitialAds.isAnyReady(act)) {
            rewardDelayTime = 2000L;
        } else {
            rewardDelayTime = 5000L;
            RewardedAds.preload(act, "ad_scenes_get_more_time");
            InterstitialAds.preload(act, "video_result");
        }
        // The loading shown here is hidden by the initVM observer when the result arrives.
        if (getContext() instanceof CommonActivity) {
            ((CommonActivity) getContext()).showLoading();
        }
        languet.CreditRequester.getInstance().requestVideo(rewarded, rewardDelayTime);
    }

    private void showRewardAd() {
        tandjungpriok.HomeTracker.trackTimeVideoShow(getContext());
        // isReachEnd from the ad callback becomes the rewarded flag. The callback's activity is
        // used for the readiness checks.
        RewardedAds.showRewarded((AppCompatActivity) getContext(), "ad_scenes_get_more_time",
                (isReachEnd, rvCount, gold, act) -> {
                    tandjungpriok.HomeTracker.trackTimeVideoResult(getContext());
                    requestVideoResultReward(isReachEnd, act);
                },
                null);

    }
}
