/*
 * Shows a dialog that lists regions to request, with a search box that filters them. setupViews
 * wires up a LocationListAdapter and starts an async load from RegionRepository that fills the
 * adapter on success. It also sends each text edit to the adapter's filter. Picking a region
 * dismisses this dialog and opens RequestLocationResultDialog with the chosen name on the same
 * fragment manager. onActivityCreated runs setupViews and then configureWindow, once both the view
 * and the dialog exist.
 */
package com.syrevel.vpn.regions.newlocation;

import acidophile.ApiResponse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrevel.vpn.common.base.BaseDialogFragment;
import com.syrevel.vpn.free.safety.R;

import java.util.List;

import galvazo.Region;
import galvazo.RegionRepository;

public class RequestLocationDialog extends BaseDialogFragment {

    public static final String TAG = "tag_for_" + RequestLocationDialog.class.getSimpleName();

    public static void show(FragmentManager fm) {
        // showNow commits the transaction at once instead of queueing it.
        new RequestLocationDialog().showNow(fm, TAG);
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // With ADJUST_NOTHING, the keyboard opened by the search box neither resizes nor pans the
        // window.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        params.gravity = Gravity.CENTER;
        // The window takes 80% of screen width and 90% of height, so a 1080x2340 display gives
        // 864x2106 pixels.
        params.width = metrics.widthPixels * 8 / 10;
        params.height = metrics.heightPixels * 9 / 10;
        window.setAttributes(params);
    }

    private void onRegionSelected(String regionName) {
        // The dialog is dismissed first, and the result dialog goes on the parent manager, which
        // is the manager that show was given.
        dismiss();
        RequestLocationResultDialog.showResult(getParentFragmentManager(), regionName);
    }

    private void setupViews(View rootView) {
        RecyclerView requestNewLocationRecyclerView = rootView.findViewById(R.id.request_new_location_list);
        requestNewLocationRecyclerView.setHasFixedSize(true);
        // Each row tap is routed to onRegionSelected with the tapped name.
        LocationListAdapter adapter = new LocationListAdapter(getActivity(), regionName -> onRegionSelected(regionName));
        requestNewLocationRecyclerView.setAdapter(adapter);
        requestNewLocationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Until this load calls back, the adapter holds empty lists and no rows show.
        RegionRepository.getInstance().loadRegionsAsync(getContext(), response -> onRegionsLoaded(adapter, response));

        EditText searchRegionEt = rootView.findViewById(R.id.search_region_et);

        searchRegionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit gets a new Filter from getFilter and runs it with the whole current
                // text.
                adapter.getFilter().filter(s.toString());
            }
        });
    }

    private static void onRegionsLoaded(LocationListAdapter adapter, ApiResponse<List<Region>> response) {
        // A null or failed response leaves the adapter's lists as they were.
        if (response == null || !response.isSuccess()) return;
        // setData resets the visible list to the full source, so text typed before the load
        // finishes is not applied until the next edit. The notify call is needed because setData
        // does not notify.
        adapter.setData(response.getData());
        adapter.notifyDataSetChanged();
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
        // Back press and outside touches may dismiss it.
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_request_location, container);
        // A transparent window background lets only the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }
}
