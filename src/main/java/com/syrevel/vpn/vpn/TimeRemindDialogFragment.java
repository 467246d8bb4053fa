/*
 * Shows a dialog offering more VPN time, choosing between a video reward and a normal reward.
 * refreshRewardText uses the video seconds from cloud config and shows the icon when any rewarded
 * ad is ready, and otherwise the normal seconds, storing the choice as the time label's tag. A
 * preload listener runs it again when an ad loads and then unregisters itself. GET opens home
 * through HomeNavigator with the method that matches the tag, and close only dismisses. The title
 * timer runs from onResume to onStop.
 */
package com.syrevel.vpn.vpn;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrevel.vpn.common.base.BaseDialogFragment;
import com.syrevel.vpn.common.bean.CloudConfigResponse;
import com.syrevel.vpn.common.tool.TimeFormatUtils;
import com.syrevel.vpn.free.safety.R;

import sybevel.CountdownController;

import sybevel.RestTimeManager;

import pelvetia.HomeNavigator;

import torrelia.CloudConfigManager;

import tandjungpriok.ClickTracker;

import zebra.RewardedAds;

public class TimeRemindDialogFragment extends BaseDialogFragment {
    private TextView timeText;
    private View timeIcon;
    private TextView titleText;
    private CountdownController timerHelper;

    private void startTitleAnimation() {
        timerHelper = new CountdownController(R.color.color_202125,
                R.color.color_FF0000);
        timerHelper.bind(getActivity(), titleText);
    }

    /**
     * Registered in onActivityCreated and removed on its first successful load, so the label is
     * refreshed at most once by this listener.
     */
    private convincing.AdPreloadListener adListener = new convincing.AdPreloadListener() {
        @Override
        public void onAdLoaded(Context context, elbelio.BaseItem adData, String s, int i) {
            RewardedAds.clearLoadListener(adListener);
            refreshRewardText();
        }

        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onAdFailed(Context context, String s, String s1, int i, String s2, String s3) {

        }
    };

    private void refreshRewardText() {
        CloudConfigResponse cloudConfigResponse = CloudConfigManager
                .getInstance().getConfig();
        // The Boolean tag records which reward was shown, so a click matches the label the user
        // saw.
        if (RewardedAds.isAnyReady(getContext())) {
            timeText.setText("+" + TimeFormatUtils.formatDuration(cloudConfigResponse
                    .getVpnTimeVideoSec()));
            timeText.setTag(Boolean.TRUE);
            timeIcon.setVisibility(View.VISIBLE);
        } else {
            timeText.setText("+" + TimeFormatUtils.formatDuration(cloudConfigResponse
                    .getVpnTimeNormalSec()));
            timeText.setTag(Boolean.FALSE);
            timeIcon.setVisibility(View.GONE);
        }
    }

    private void onGetTimeClicked(View v) {
        ClickTracker.track(getContext());
        // The tag is set by refreshRewardText during bindViews, before any click can reach here.
        boolean isVideoMode = (boolean) timeText.getTag();
        if (isVideoMode) {
            HomeNavigator.openHomeSource1002(getActivity());
        } else {
            HomeNavigator.openHomeSource1003(getActivity());
        }
        this.dismiss();
    }

    private void onCloseClicked(View v) {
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
                lp.y = -200;
                window.setAttributes(lp);
            }
        }
    }

    private void bindViews() {
        timeText = getView().findViewById(R.id.tv_time_get_it);
        timeIcon = getView().findViewById(R.id.img_time_get_it);
        titleText = getView().findViewById(R.id.tv_credit_remind_title);
        TextView tvUpdateInfo = getView().findViewById(R.id.ll_update_info);
        String currentTime = TimeFormatUtils.formatDuration((int) (RestTimeManager.getInstance().getRemainingMillis() / 1000));
        // 60 × 60000 = 3,600,000 ms, one hour; with more than an hour left the general text is
        // shown instead of the stop reminder.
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
        getView().findViewById(R.id.img_cot_time_remind_close).
                setOnClickListener(this::onCloseClicked);
        getView().findViewById(R.id.rl_get_time_btn).
                setOnClickListener(this::onGetTimeClicked);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setting listeners before bindViews is fine, because onGetTimeClicked reads timeText only
        // when clicked.
        setupListeners();
        configureWindow();
        bindViews();
        startTitleAnimation();
        // Registered after bindViews, so a load callback finds timeText and timeIcon already
        // bound.
        RewardedAds.setLoadListener(adListener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be removed before the layout is inflated.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_time_cot, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        timerHelper.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        timerHelper.stop();
    }
}
