/*
 * Non-cancelable dialog that reports the connect time just granted and the time remaining.
 * showResult dismisses any earlier dialog, puts the reward into the arguments and shows a new one.
 * onViewCreated reads the reward back, fills the texts and preloads an interstitial. The confirm
 * button dismisses the dialog, then matches rewardSec against the configured normal and video
 * amounts and the fixed 6000. Where a case matches, it notifies TimeAdController when that case
 * has a callback and shows a capped interstitial for that scene.
 */
package com.syrevel.vpn.dialog.time;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.syrevel.vpn.common.tool.TimeFormatUtils;
import com.syrevel.vpn.dialog.base.BaseFullScreenDialogFragment;
import com.syrevel.vpn.free.safety.R;

import sybevel.RestTimeManager;

import torrelia.CloudConfigManager;

import tandjungpriok.TimeAdController;

import zebra.InterstitialAds;

public class TimeResultDialogFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    /**
     * Most recently shown dialog; showResult dismisses it before creating the next one, so results
     * do not stack.
     */
    private static TimeResultDialogFragment instance;

    /**
     * Granted seconds, read from the "reward_sec" argument in onViewCreated.
     */
    private long rewardSec;

    private TextView timeText;
    private TextView rewardDescText;
    private TextView confirmButton;

    public static TimeResultDialogFragment showResult(FragmentManager fm, long rewardSec) {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
        instance = new TimeResultDialogFragment();
        // rewardSec goes in the arguments before show(), so populateViews reads it when the view
        // is created, also after the system recreates the dialog.
        Bundle args = new Bundle();
        args.putLong("reward_sec", rewardSec);
        instance.setArguments(args);
        instance.show(fm, TimeResultDialogFragment.class.getSimpleName());
        // Back press and outside touches cannot close the dialog, which leaves the confirm button
        // to dismiss it.
        instance.setCancelable(false);
        return instance;
    }


    private void findViews() {
        confirmButton = getView().findViewById(R.id.tv_point_btn);
        timeText = getView().findViewById(R.id.tv_get_time);
        rewardDescText = getView().findViewById(R.id.tv_vip_reward_desc);

        confirmButton.setOnClickListener(this);
    }

    private void populateViews() {
        confirmButton.setText(R.string.dialog_credit_get_it);
        timeText.setText("Connect time +" + TimeFormatUtils.formatMinutes((int) rewardSec));

        // The remaining time comes in milliseconds and is truncated to whole seconds: 125999 ms
        // gives 125 s.
        int leftSec = (int) (RestTimeManager.getInstance().getRemainingMillis() / 1000L);
        String remainStatus = TimeFormatUtils.formatDuration(leftSec);
        rewardDescText.setText(Html.fromHtml(getResources().getString(R.string.dialog_vpn_get_result_time_desc, remainStatus)));

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rewardSec = requireArguments().getLong("reward_sec");
        findViews();
        populateViews();

        // Preloads with an empty scene so an interstitial may already be ready when confirm is
        // pressed.
        InterstitialAds.preload(getContext(), "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_point_btn:
                dismiss();

                // Matching uses exact values, checked in order. If the normal and video amounts
                // are equal, the normal branch wins. A reward that matches none of the three
                // values just dismisses, with no ad.
                if (rewardSec == CloudConfigManager.getInstance().getConfig().getVpnTimeNormalSec()) {
                    TimeAdController.onFreeTimeClaimed(getContext());
                    InterstitialAds.showCapped(getActivity(), "ad_scenes_get_free", null);
                } else if (rewardSec == CloudConfigManager.getInstance().getConfig().getVpnTimeVideoSec()) {
                    TimeAdController.onVideoTimeClaimed(getContext());
                    InterstitialAds.showCapped(getActivity(), "ad_scenes_get_video", null);
                } else if (rewardSec == 6000L) {
                    InterstitialAds.showCapped(getActivity(), "ad_scenes_get_free_reward", null);
                }
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_get_time_result, container);
    }

}
