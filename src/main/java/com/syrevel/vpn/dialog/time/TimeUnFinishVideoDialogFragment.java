/*
 * Non-cancelable dialog shown when a reward video was not finished. On first creation it credits a
 * fixed 6000 seconds of rest time and shows that amount in the title. The button offers the
 * configured video amount instead. Closing shows a capped interstitial and then dismisses. The
 * button opens home through HomeNavigator and then dismisses.
 */
package com.syrevel.vpn.dialog.time;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrevel.vpn.common.tool.TimeFormatUtils;
import com.syrevel.vpn.dialog.base.BaseFullScreenDialogFragment;
import com.syrevel.vpn.free.safety.R;

import sybevel.RestTimeManager;

import pelvetia.HomeNavigator;

import torrelia.CloudConfigManager;

import zebra.InterstitialAds;

public class TimeUnFinishVideoDialogFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    private TextView titleText;
    private TextView descText;
    private TextView timeBtnText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        // savedInstanceState is null only on a fresh creation, and bindContent relies on that to
        // decide the grant.
        bindContent(savedInstanceState == null);
        // Back press cannot close the dialog, so one of the two buttons has to be used.
        setCancelable(false);
    }

    private void findViews() {
        titleText = getView().findViewById(R.id.tv_get_time_sec_title);
        descText = getView().findViewById(R.id.tv_un_finish_desc);
        timeBtnText = getView().findViewById(R.id.tv_un_finish_time_btn);

        getView().findViewById(R.id.iv_un_finish_close).setOnClickListener(this);
        getView().findViewById(R.id.rl_un_finish_btn).setOnClickListener(this);
    }

    private void bindContent(boolean firstShow) {
        // addSec is the configured video reward, shown on the button and in the description. The
        // title shows the fixed 6000 seconds instead.
        int addSec = CloudConfigManager.getInstance().getConfig().getVpnTimeVideoSec();
        titleText.setText("+" + TimeFormatUtils.formatMinutes(6000));
        timeBtnText.setText("+" + TimeFormatUtils.formatMinutes(addSec));

        String vipDesc = getContext().getResources().getString(R.string.dialog_credit_tips_body, TimeFormatUtils.formatMinutes(addSec));
        descText.setText(Html.fromHtml(vipDesc));

        // The time is added as soon as content is first bound, before any button is pressed, and
        // not again when the dialog is recreated. Closing the dialog keeps it.
        if (firstShow) RestTimeManager.getInstance().addRestSeconds(6000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_un_finish_close:
                // The capped interstitial is requested with the host activity before the dialog is
                // dismissed.
                InterstitialAds.showCapped(getActivity(), "ad_scenes_un_finish", null);
                dismiss();
                break;
            case R.id.rl_un_finish_btn:
                // Claiming opens home for the video reward, and the dialog is dismissed afterwards.
                HomeNavigator.openHomeSource1002(getActivity());
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_get_time_video_un_finish, container);
    }

}
