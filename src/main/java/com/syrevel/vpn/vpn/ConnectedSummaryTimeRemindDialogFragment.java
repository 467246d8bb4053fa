/*
 * Shows a non-cancelable reminder dialog over the connected summary screen, stating the VPN time
 * left and offering the normal-time reward from cloud config. One static instance is kept, so each
 * showDialog dismisses the previous dialog before showing a new one, and onDestroy clears it.
 * Views are bound and listeners set in onActivityCreated, after onCreateView has inflated the
 * layout, and the title's timer runs from onResume to onStop. GET reports the time label's tag,
 * which this class always sets to false, to the ResultCallback. The close button appears only
 * after five seconds and may first show a capped interstitial.
 */
package com.syrevel.vpn.vpn;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.syrevel.vpn.common.base.BaseDialogFragment;
import com.syrevel.vpn.common.bean.CloudConfigResponse;
import com.syrevel.vpn.common.tool.TimeFormatUtils;
import com.syrevel.vpn.free.safety.R;

import sybevel.CountdownController;

import sybevel.RestTimeManager;

import hemimetabolic.ResultCallback;

import torrelia.CloudConfigManager;

import tandjungpriok.ClickTracker;

import zebra.InterstitialAds;

public class ConnectedSummaryTimeRemindDialogFragment extends BaseDialogFragment {

    private TextView timeText;
    private View timeIcon;
    private TextView titleText;
    private View closeButton;
    private CountdownController timerHelper;
    private ResultCallback resultCallback;
    /**
     * Static, so it is shared by all instances for the life of the process; once a close-button
     * interstitial is clicked, later closes skip the ad.
     */
    private static boolean rewardGranted;

    /**
     * Holds the last dialog shown until it is destroyed, so showDialog can dismiss it before
     * creating a new one.
     */
    private static ConnectedSummaryTimeRemindDialogFragment instance;

    /**
     * Builds the controller with the two title colours and binds it to the title, so it must run
     * after bindViews has found titleText.
     */
    private void startTitleAnimation() {
        timerHelper = new CountdownController(R.color.color_202125,
                R.color.color_FF0000);
        timerHelper.bind(getActivity(), titleText);
    }

    /**
     * The reward always uses the normal seconds from cloud config, with a "+" prefix. The FALSE
     * tag is what onGetTimeClicked unboxes, so this must run before any GET click can happen.
     */
    private void refreshRewardText() {
        CloudConfigResponse cloudConfigResponse = CloudConfigManager
                .getInstance().getConfig();
        timeText.setText("+" + TimeFormatUtils.formatDuration(cloudConfigResponse
                .getVpnTimeNormalSec()));
        timeText.setTag(Boolean.FALSE);
        timeIcon.setVisibility(View.GONE);
    }

    private void onGetTimeClicked(View v) {
        ClickTracker.track(getContext());
        // Unboxes the tag set in refreshRewardText; in this class it is always false.
        boolean isVideoMode = (boolean) timeText.getTag();
        if (resultCallback != null) {
            resultCallback.onResult(isVideoMode);
        }
        // The callback runs before dismiss, so the host acts on the choice while the dialog is
        // still attached.
        this.dismiss();
    }

    private void configureWindow() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                // Moves the window 200 pixels up from centre.
                lp.y = -200;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * The earlier dialog is dismissed before a new one is made, so at most one is tracked.
     * setCancelable(false) stops back presses and outside taps from closing it. The returned
     * instance lets the caller attach a callback.
     */
    public static ConnectedSummaryTimeRemindDialogFragment showDialog(FragmentManager fragmentManager) {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
        instance = new ConnectedSummaryTimeRemindDialogFragment();
        instance.show(fragmentManager, ConnectedSummaryTimeRemindDialogFragment.class.getSimpleName());
        instance.setCancelable(false);
        return instance;
    }

    private void bindViews() {
        timeText = getView().findViewById(R.id.tv_time_get_it);
        timeIcon = getView().findViewById(R.id.img_time_get_it);
        titleText = getView().findViewById(R.id.tv_credit_remind_title);
        closeButton = getView().findViewById(R.id.img_cot_time_remind_close);
        TextView tvUpdateInfo = getView().findViewById(R.id.ll_update_info);
        // Remaining milliseconds become whole seconds for formatting; for example, 1,800,000 ms
        // becomes 1800.
        String currentTime = TimeFormatUtils.formatDuration((int) (RestTimeManager.getInstance().getRemainingMillis() / 1000));
        // 60 × 60000 = 3,600,000 ms, one hour. With more than an hour left the general text is
        // shown; otherwise the stop reminder includes the formatted time left.
        if (RestTimeManager.getInstance().getRemainingMillis() > 60 * 60000l) {
            tvUpdateInfo.setText(getResources().getString(R.string
                    .dialog_vpn_get_time_desc));
        } else {
            tvUpdateInfo.setText(getResources().getString(R.string
                    .dialog_vpn_stop_remind_desc, currentTime));
        }
        refreshRewardText();
    }

    private void setupListeners() {
        //点击X
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //展示规定标识的广告
                if(!rewardGranted) {
                    InterstitialAds.showCapped(getActivity(), "ad_scenes_remind_get_time", new convincing.AdShowListener() {
                        @Override
                        public void onAdShown(String s, String s1, String s2) {

                        }

                        @Override
                        public void onAdClicked(String s, String s1, String s2) {
                            rewardGranted = true;
                        }

                        @Override
                        public void onAdClosed(String s, String s1, String s2) {

                        }
                    });
                }
                dismiss();
            }
        });
        //点击GET
        getView().findViewById(R.id.rl_get_time_btn).
                setOnClickListener(this::onGetTimeClicked);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureWindow();
        bindViews();
        setupListeners();
        startTitleAnimation();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be removed before the content is inflated, and the transparent
        // background lets the layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_time_cot, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the close button again and shows it 5000 ms later, using a Handler on
        // the main thread.
        timerHelper.start();
        closeButton.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 5000);
    }

    @Override
    public void onStop() {
        super.onStop();
        timerHelper.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog gone with its screen is not held for the next showDialog.
        if (instance == this) instance = null;
    }
}
