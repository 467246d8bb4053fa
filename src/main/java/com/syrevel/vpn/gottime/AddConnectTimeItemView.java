/*
 * Home-screen panel with a normal add-time button and a video reward button, wired to
 * activity-scoped view models. Tapping the normal button asks for a VPN connection if the service
 * is neither connected nor stopping. Otherwise getNormalTime records the mode, prepares ads, sets
 * a 2 s or 5 s delay on VpnStatus, shows a loading dialog and starts a connect request. The
 * CreditViewModel result hides the loading dialog and, depending on its code, shows an error,
 * starts a countdown, or grants the normal amount and shows TimeResultDialogFragment. VpnStatus
 * ticks and cloud config updates refresh the button text and whether it is clickable.
 */
package com.syrevel.vpn.gottime;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;
import com.syrevel.vpn.HomeActivity;
import com.syrevel.vpn.common.bean.CloudConfigResponse;
import com.syrevel.vpn.common.tool.TimeFormatUtils;
import com.syrevel.vpn.common.ui.LoadingDialogFragment;
import com.syrevel.vpn.dialog.time.TimeResultDialogFragment;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.gottime.widget.VpnVideoAdRewardHomeView;

import sybevel.RestTimeManager;

import pelvetia.HomeNavigator;

import languet.CountdownPresenter;
import languet.VpnStatus;

import torrelia.CloudConfigManager;
import torrelia.CloudConfigViewModel;

import ocarina.CreditData;

import acidophile.ApiResponse;

import tandjungpriok.TimeAdController;
import tandjungpriok.VpnConnector;

import wayleave.CreditViewModel;
import wayleave.VpnStatusViewModel;

import zebra.InterstitialAds;

public class AddConnectTimeItemView extends RelativeLayout {

    /**
     * Video reward button. During setup it is given the normal button and the shared
     * CreditViewModel.
     */
    private VpnVideoAdRewardHomeView mGetPremiumBtn;
    private ViewGroup mGetNormalBtn;
    private TextView mTvVpnTimeNormal;
    /**
     * The constructor context cast to AppCompatActivity. It scopes the view models and observer
     * lifecycles, so inflating this view from any other context throws ClassCastException in
     * initUI.
     */
    private AppCompatActivity mHomeActivity;

    /**
     * True while the loading dialog is shown. It stops myShowLoading from showing the dialog twice
     * and is cleared on hide or on dismiss.
     */
    private boolean mIsPageLoading;
    private LoadingDialogFragment mLoadingDialogFragment;

    public AddConnectTimeItemView(Context context) {
        super(context);
        initUI(context);
    }

    private CreditViewModel mCreditViewModel;

    private void initEvent() {
        mGetNormalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maybe not connected
                MMKVStore mmkvStore = MMKVStore.INSTANCE;
                // Stopping counts as connected here, so only the other states prompt for a
                // connection.
                if (mmkvStore.getServiceState() != BaseService.State.Connected && mmkvStore.getServiceState() != BaseService.State.Stopping) {
                    ToastUtils.showShort("please connected vpn first");
                    // A connection is started only when the host is HomeActivity, and the click
                    // ends either way without requesting time.
                    if (getContext() instanceof HomeActivity) {
                        ((HomeActivity) getContext()).connectFromSource(false, false);
                    }
                    return;
                } else {
                    if (getContext() instanceof HomeActivity) {
                        // The tap is ignored while the home activity reports it is busy.
                        if (((HomeActivity) getContext()).isBusy()) return;
                        ((HomeActivity) getContext()).hideTimeGuide();
                    }
                }
                getNormalTime(getContext(), false);
            }
        });
    }

    /**
     * init page view
     */
    private void initUI(Context context) {
        mHomeActivity = (AppCompatActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_add_connect_time_item, this);

        mGetPremiumBtn = (VpnVideoAdRewardHomeView) view.findViewById(R.id.add_connect_time_premium_btn);
        mGetNormalBtn = (ViewGroup) view.findViewById(R.id.ll_add_connect_time_normal_btn);
        mTvVpnTimeNormal = (TextView) view.findViewById(R.id.add_connect_time_normal_btn);
        mGetPremiumBtn.setNorViewBtn(mGetNormalBtn);
        // Listeners and view models are set up after the lookups above, because both use those
        // fields.
        initEvent();
        initVM();
    }

    private void initVM() {
        // The view model is scoped to the activity, so this view and the premium button share one
        // CreditViewModel and see the same results.
        mCreditViewModel = new ViewModelProvider(mHomeActivity).get(CreditViewModel.class);
        mCreditViewModel.getResult().observe(mHomeActivity, new Observer<ApiResponse<CreditData>>() {
            @Override
            public void onChanged(ApiResponse<CreditData> creditDataResource) {
                // Every result ends the loading state first, whatever its code.
                myHideLoading();
                int resultCode = creditDataResource.getCode();
                // Code -17 shows a network error, 8 starts a countdown with a toast, 0 grants time
                // and then falls into the countdown of 7, and 1 or any other code shows a generic
                // error.
                switch (resultCode) {
                    case -17:
                        Toast.makeText(mHomeActivity, "Network Error", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                    case 1:
                        Toast.makeText(mHomeActivity, "Something Error", Toast.LENGTH_SHORT).show();
                        break;
                    case 8: // wait time
                        // The countdown end is set on the elapsed-realtime clock in milliseconds:
                        // a waitSec of 30 at 100000 ms ends at 130000 ms.
                        CountdownPresenter.getInstance().bindCountdown(mTvVpnTimeNormal, vanadious.ViewCountdowns.elapsedRealtime() + creditDataResource.getData().getWaitSec() * 1000L);
                        Toast.makeText(mHomeActivity, "Wait a moment please", Toast.LENGTH_SHORT).show();
                        break;
                    case 0: // granted
                        TimeAdController.onTimeGranted(mHomeActivity);
                        // The config normal amount shown on the button is granted, whether the
                        // button was tapped or stood in for a missing video (isNoMatchReward).
                        int grantSec = CloudConfigManager.getInstance().getConfig().getVpnTimeNormalSec();
                        RestTimeManager.getInstance().addRestSeconds(grantSec);

                        // The dialog receives the same grantSec, so its confirm handler takes the
                        // normal-amount branch.
                        TimeResultDialogFragment.showResult(mHomeActivity.getSupportFragmentManager(), grantSec);
                        // fall through
                    case 7:
                        CountdownPresenter.getInstance().bindCountdown(mTvVpnTimeNormal, vanadious.ViewCountdowns.elapsedRealtime() + creditDataResource.getData().getWaitSec() * 1000L);
                        break;
                }
            }
        });
        mGetPremiumBtn.initVM(mCreditViewModel, mHomeActivity);

        VpnStatusViewModel statusViewModel = new ViewModelProvider(mHomeActivity).get(VpnStatusViewModel.class);
        statusViewModel.getReady().observe(mHomeActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The posted Boolean is not read. Readiness comes from VpnStatus, and this
                // observer only ever enables the button.
                if (VpnStatus.getInstance().isReady()) {
                    mGetNormalBtn.setClickable(true);
                }
            }
        });
        statusViewModel.getTick().observe(mHomeActivity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Runs on every tick. Remaining seconds of 0 or less mark the box ready; otherwise
                // it shows the count followed by " s".
                long restSec = VpnStatus.getInstance().getRemainingSec();
                String txt = TimeFormatUtils.formatRemainingSeconds(restSec) + " s";
                updateBoxStatus(restSec <= 0, txt);
            }
        });

        // show add time
        CloudConfigViewModel cloudConfigViewModel = new ViewModelProvider(mHomeActivity).get(CloudConfigViewModel.class);
        cloudConfigViewModel.getUpdatedLiveData().observe(mHomeActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loaded) {
                CloudConfigResponse config = CloudConfigManager.getInstance().getConfig();

                updateBoxStatus(VpnStatus.getInstance().isReady(), "");
                // Labels are rebuilt from the fresh config on each update: the normal amount on
                // this button and the video amount on the premium button.
                mTvVpnTimeNormal.setText("+" + TimeFormatUtils.formatDuration(config.getVpnTimeNormalSec()));
                getGetPremiumBtn().setVideoText("+" + TimeFormatUtils.formatDuration(config.getVpnTimeVideoSec()));
            }
        });
    }

    /**
     * normal time box text show ready or lock
     *
     * @param ready  whether the box is ready
     * @param suffix text shown while locked; nothing changes when empty
     */
    private void updateBoxStatus(boolean ready, String suffix) {
        if (TextUtils.isEmpty(suffix)) return;

        if (ready) {
            // In the ready state a space follows the plus sign, unlike the label set from the
            // cloud config observer.
            String txt = "+ " + TimeFormatUtils.formatDuration(CloudConfigManager.getInstance().getConfig().getVpnTimeNormalSec());
            mTvVpnTimeNormal.setText(txt);
            mGetNormalBtn.setClickable(true);
        } else {
            mGetNormalBtn.setClickable(false);
            mTvVpnTimeNormal.setText(suffix);
        }
    }

    public ViewGroup getGetNormal() {
        return mGetNormalBtn;
    }

    public VpnVideoAdRewardHomeView getGetPremiumBtn() {
        return mGetPremiumBtn;
    }

    public void getNormalTime(Context context, boolean onlyWatchVideo) {
        if (mHomeActivity instanceof HomeActivity) {
            HomeNavigator.onHomeActivity((HomeActivity) mHomeActivity);
        }
        // The mode is stored before the readiness check, so it changes even when the request is
        // refused.
        TimeAdController.videoMode = onlyWatchVideo;

        if (!VpnStatus.getInstance().isReady()) {
            Toast.makeText(context, "Wait a moment please", Toast.LENGTH_SHORT).show();
            return;
        }
        TimeAdController.prepareAd(context);
        boolean isAdAvailable = InterstitialAds.isAnyReady(context);
        // The delay is 2000 ms if an interstitial is already ready, and 5000 ms if one has to be
        // preloaded first.
        long delay = 2000L;
        if (!isAdAvailable) {
            InterstitialAds.preload(context, "");
            delay = 5000L;
        }
        VpnStatus.getInstance().setDelay(delay);
        // Loading stays visible until a CreditViewModel result reaches the observer, which calls
        // myHideLoading.
        myShowLoading(mHomeActivity);
        VpnConnector.startConnectRequest(context);
    }

    public void myHideLoading() {
        // With no dialog showing, this only clears the flag.
        if (mLoadingDialogFragment != null && mLoadingDialogFragment.isShowing()) {
            mLoadingDialogFragment.dismiss();
        }
        mIsPageLoading = false;
    }

    public void myShowLoading(AppCompatActivity activity) {
        if (mIsPageLoading) {
            return;
        }
        // The dialog fragment is created once and reused; its dismiss listener clears the flag
        // when it is closed some other way.
        if (mLoadingDialogFragment == null) {
            mLoadingDialogFragment = new LoadingDialogFragment();
            mLoadingDialogFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mIsPageLoading = false;
                }
            });
        }
        // showNow commits synchronously and can throw, for example after the activity state is
        // saved. The flag is set only when showing succeeds.
        try {
            if (activity != null) {
                mLoadingDialogFragment.showNow(activity.getSupportFragmentManager(), "");
                mIsPageLoading = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        // Refreshes the box from the current remaining seconds, the same way a tick does.
        long restSec = VpnStatus.getInstance().getRemainingSec();
        updateBoxStatus(restSec <= 0, TimeFormatUtils.formatRemainingSeconds(restSec) + " s");
    }

    /**
     * Every constructor runs initUI after the superclass constructor, so each instance registers
     * its own observers.
     */
    public AddConnectTimeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public AddConnectTimeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public AddConnectTimeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }
}
