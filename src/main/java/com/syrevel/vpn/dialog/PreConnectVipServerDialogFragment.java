/*
 * Full-screen dialog that offers a rewarded video before connecting to a VIP server. onCreateView
 * inflates the layout and keeps its root, and onActivityCreated then binds the views and click
 * handlers. Tapping the description text shows a rewarded ad; if no ad is ready, it preloads one
 * and shows a loading toast instead. A successful reward starts a VPN connection, and the result
 * is written to HomeNavigator.rewarded. showDialog reuses a single static instance.
 */
package com.syrevel.vpn.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.syrevel.vpn.dialog.base.BaseFullScreenDialogFragment;
import com.syrevel.vpn.free.safety.R;

import pelvetia.HomeNavigator;

import tandjungpriok.VpnConnector;

import zebra.RewardedAds;

public class PreConnectVipServerDialogFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    /**
     * Created lazily by showDialog and returned on every later call; nothing in this class clears
     * it.
     */
    static private PreConnectVipServerDialogFragment instance;
    private Context appContext;
    private View rootView;
    private TextView descText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView is assigned in onCreateView, which runs before this callback, so the lookups
        // here find the inflated layout.
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        descText = rootView.findViewById(R.id.dialog_watch_video_now_again_desc);
        ((TextView) rootView.findViewById(R.id.tv_vip_pre_connect_info)).setText(
                Html.fromHtml(getString(R.string.dialog_result_ads_watch_pre_connect_vip))
        );
    }

    private void bindListeners() {
        rootView.findViewById(R.id.dialog_result_close_btn).setOnClickListener(this);
        // The description text works as the watch-video button.
        descText.setOnClickListener(this);
    }

    /**
     * Runs from the rewarded-ad callback. Only success starts a connection, but the flag is
     * written for both success and failure.
     */
    private void onRewardResult(boolean success, long reward, long threshold, Activity activity) {
        if (success) {
            VpnConnector.connectVpn(getContext());
        }
        HomeNavigator.rewarded = success;
    }

    public static PreConnectVipServerDialogFragment showDialog(FragmentManager fm) {
        if (instance == null) {
            instance = new PreConnectVipServerDialogFragment();
        }
        instance.show(fm, PreConnectVipServerDialogFragment.class.getSimpleName());
        return instance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_result_close_btn:
                dismiss();
                break;
            case R.id.dialog_watch_video_now_again_desc:
                if (RewardedAds.isAnyReady(getContext())) {
                    RewardedAds.showRewarded((AppCompatActivity) getActivity(), "ad_scenes_unblock_vip_server", (success, reward, threshold, activity) -> {
                        onRewardResult(success, reward, threshold, activity);
                    }, null);
                    // Set right after the ad is requested, so the flag is raised whether or not
                    // the ad later grants a reward.
                    HomeNavigator.rewardRequested = true;
                } else {
                    //AD not ready, we request AD here
                    RewardedAds.preload(getActivity(), "ad_scenes_unblock_vip_server");
                    // The preload above is asked for before the toast, so the next tap may find an
                    // ad ready.
                    bastaard.ToastUtil.show(R.string.video_ads_is_loading_txt);
                }
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the first inflater context and does not replace it on later inflations.
        if (appContext == null) {
            appContext = inflater.getContext();
        }
        rootView = inflater.inflate(R.layout.dialog_pre_connect_vip_video, container);
        return rootView;
    }

}
