/*
 * Shows a five-star rating prompt. Tapping any star saves a rated flag under HomeKeys.rateKey in
 * SpCache, highlights that star and every lower one, and disables all five. Half a second later it
 * opens the store through RateManager and dismisses. The close button only dismisses, and back or
 * an outside touch does nothing. onActivityCreated must find the star views before setListeners
 * and disableImages use them.
 */
package com.syrevel.vpn.tool;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrevel.vpn.common.base.BaseDialogFragment;
import com.syrevel.vpn.common.tool.RateManager;
import com.syrevel.vpn.free.safety.R;

import hadj.HomeKeys;

import patchery.SpCache;

public class RateDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private ImageView imageFour;
    private ImageView imageFive;

    private int selectedRating;

    public RateDialogFragment() {
        selectedRating = 0;
    }

    private void findImageViews() {
        if (getView() == null) {
            return;
        }
        imageOne = getView().findViewById(R.id.one_call_result_imageView);
        imageTwo = getView().findViewById(R.id.two_call_result_imageView);
        imageThree = getView().findViewById(R.id.three_call_result_imageView);
        imageFour = getView().findViewById(R.id.four_call_result_imageView);
        imageFive = getView().findViewById(R.id.five_call_result_imageView);
    }

    /**
     * Turns off all five stars so that a second tap during the 500 ms wait cannot post another
     * rateAndDismiss and open the store twice.
     */
    private void disableImages() {
        imageFive.setEnabled(false);
        imageFour.setEnabled(false);
        imageThree.setEnabled(false);
        imageTwo.setEnabled(false);
        imageOne.setEnabled(false);
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // 80% of screen width, e.g. 864 px on a 1080 px wide display; the height follows the
        // content.
        params.width = metrics.widthPixels * 8 / 10;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void rateAndDismiss(View v) {
        // Every star id opens the store, whatever rating it stands for; any other view only
        // dismisses.
        switch (v.getId()) {
            case R.id.one_call_result_imageView:
            case R.id.two_call_result_imageView:
            case R.id.three_call_result_imageView:
            case R.id.four_call_result_imageView:
            case R.id.five_call_result_imageView:
                RateManager.INSTANCE.openStore(getActivity());
                break;
        }
        // This runs after the switch, so the dialog closes whether or not the store was opened.
        dismiss();
    }

    private void setListeners() {
        // The close button dismisses without writing the rated flag or opening the store.
        getView().findViewById(R.id.star_close_btn).setOnClickListener(v -> onCloseClicked(v));
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        imageFour.setOnClickListener(this);
        imageFive.setOnClickListener(this);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findImageViews();
        setListeners();
        // Not cancelable, so only the close button or a star tap closes it.
        setCancelable(false);
        configureWindow();
    }

    @Override
    public void onClick(View v) {
        // The flag is written on every star tap, before any visual change.
        SpCache.put(HomeKeys.rateKey, true);
        // Fall through so every star up to the tapped one is highlighted
        switch (v.getId()) {
            // Entering at the three case runs through the two and one cases, so three stars light
            // and the upper two keep their layout image.
            case R.id.five_call_result_imageView:
                imageFive.setImageResource(R.mipmap.ic_pop_score_sel);
            case R.id.four_call_result_imageView:
                imageFour.setImageResource(R.mipmap.ic_pop_score_sel);
            case R.id.three_call_result_imageView:
                imageThree.setImageResource(R.mipmap.ic_pop_score_sel);
            case R.id.two_call_result_imageView:
                imageTwo.setImageResource(R.mipmap.ic_pop_score_sel);
            case R.id.one_call_result_imageView:
                imageOne.setImageResource(R.mipmap.ic_pop_score_sel);
        }

        disableImages();

        // The 500 ms delay lets the lit stars show before the store opens; v is passed on so
        // rateAndDismiss can check its id.
        tellurium.MainHandler.get().postDelayed(() -> rateAndDismiss(v), 500);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with attachToRoot false; the dialog fragment attaches the returned view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_rate_us, container, false);
    }
}
