/*
 * Shows a confirmation dialog naming the requested region, with an OK button that closes it.
 * showResult builds the dialog with the name, which goes into both the field and the arguments.
 * onCreate then reloads the field from the arguments. onActivityCreated sets the text and button
 * and sizes the window to 80% of screen width, with the height following the content.
 */
package com.syrevel.vpn.regions.newlocation;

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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.syrevel.vpn.free.safety.R;

public class RequestLocationResultDialog extends DialogFragment {

    public static final String TAG = "tag_for_" + RequestLocationResultDialog.class.getSimpleName();

    /**
     * Set by the one-argument constructor and again in onCreate from the region_name argument;
     * setupViews reads it.
     */
    private String regionName;


    /**
     * The system recreates the dialog through this constructor, and onCreate reads the name back
     * from the arguments.
     */
    public RequestLocationResultDialog() {
    }

    /**
     * regionName is kept in the arguments, so it outlives a recreation of the dialog.
     */
    public RequestLocationResultDialog(String regionName) {
        this.regionName = regionName;
        Bundle args = new Bundle();
        args.putString("region_name", regionName);
        setArguments(args);

    }

    private void setupViews(View rootView) {
        TextView regionNameTV = rootView.findViewById(R.id.request_new_location_result_region_name_tv);
        // onCreate runs before onActivityCreated, so the field already holds the argument value
        // here.
        regionNameTV.setText(regionName);
        rootView.findViewById(R.id.request_new_location_result_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        params.gravity = Gravity.CENTER;
        params.width = metrics.widthPixels * 8 / 10;
        // For example, a 1080 px wide display gives an 864 px wide window; the height follows the
        // layout content.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public static void showResult(FragmentManager fm, String regionName) {
        // showNow adds the dialog at once under TAG.
        new RequestLocationResultDialog(regionName).showNow(fm, TAG);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews(getView());
        configureWindow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments are set, so an instance
        // needs the region_name bundle before it is created.
        regionName = requireArguments().getString("region_name");
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_request_location_result, container);
        // A transparent window background lets only the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }
}
