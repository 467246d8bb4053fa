/*
 * Lists VPN server regions as expandable groups and lets the user pick one. onCreate builds the
 * views, observes ServerListViewModel's server response, then publishes ServerManager's current
 * response so the list can fill right away. Pull-to-refresh and the repair button both ask
 * ServerManager to refresh servers. Each response rebuilds all adapter sections, with a
 * smart-connect entry first and then one expandable group per server group. It then restores the
 * scroll position that the scroll listener saved. Picking an allowed group saves it, opens the
 * home screen and closes this screen.
 */
package com.syrevel.vpn.regions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.shadowsocks.database.Profile;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.regions.server.bean.ServerResponse;
import com.syrevel.vpn.common.ui.CommonActivity;
import com.syrevel.vpn.common.vip.VipManager;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.regions.newlocation.RequestLocationDialog;

import pelvetia.HomeNavigator;

import hasher.ServerHeaderItem;

import java.util.ArrayList;
import java.util.List;

import laevoglucose.AdConnectionState;

import brimetia.Item;

public class RegionsActivity extends CommonActivity implements View.OnClickListener, affective.OnGroupSelected {
    /**
     * Adapter position of the top visible row and its pixel top. They are saved on every
     * scroll-state change and reapplied after each rebuild. They start at 0, so the first bind
     * stays at the top.
     */
    private int firstVisiblePosition;
    private int scrollOffset;
    private brimetia.GroupAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private void readIntent() {
        getIntent();
    }

    private void showBackAd() {
        // Premium users still see the interstitial when AdConnectionState reports connected.
        // Non-premium users always see it.
        if (!outroar.PremiumState.isPremium() || AdConnectionState.isConnected()) {
            zebra.InterstitialAds.showCapped(this, "ad_scenes_region_back", null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RegionsActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an instance already on top receives onNewIntent instead
        // of a new one being created, and it reloads the regions.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        bastaard.ActivityStarter.start(activity, intent);
    }

    private void bindServerGroups(@NonNull ServerResponse response) {
        // Left as a raw List because it holds both the smart-connect item and ExpandableGroup
        // sections.
        List sections = new ArrayList<>();
        sections.add(new hasher.SmartConnectItem(response.serverGroups, this));

        // VIP status is read once per bind and passed to every ServerItem.
        boolean isVip = VipManager.getInstance().isVip();

        for (ServerGroup g : response.serverGroups) {
            ServerHeaderItem section = new ServerHeaderItem(g, this);
            brimetia.ExpandableGroup ssection = new brimetia.ExpandableGroup(section, true);
            // The VIP profiles are added only when this condition is false, while the normal profiles are
            // always added.
            if (!scotticism.UserSegment.INSTANCE.isVipHidden()) {
                for (Profile profile : g.getVipServersPreferred()) {
                    ssection.add(new hasher.ServerItem(g, profile, this, isVip));
                }
            }
            for (Profile profile : g.getNormalServersPreferred()) {
                ssection.add(new hasher.ServerItem(g, profile, this, isVip));
            }
            // Any exception from this item lookup is ignored, so the group is still added to the
            // sections.
            try {
                if (ssection.getChildCount() != 0) {
                    Item item = ssection.getItem(ssection.getChildCount());
                    if (item instanceof hasher.ServerItem) {
                        ((hasher.ServerItem) item).showFooter();
                    }
                }
            } catch (Exception e) {
            }
            sections.add(ssection);
        }

        adapter.update(sections);
        // Rebuilding the sections resets scrolling, so the saved position is applied again after
        // update.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (recyclerView.getLayoutManager() != null && firstVisiblePosition >= 0) {
            layoutManager.scrollToPositionWithOffset(firstVisiblePosition, scrollOffset);
        }
    }

    private void observeResponse() {
        new ViewModelProvider(this).get(undiscernible.ServerListViewModel.class)
                .getServerResponse().observe(this, this::onResponse);
    }

    private void loadRegions() {
        undiscernible.ServerListPublisher.getInstance().publish(torrelia.ServerManager.getServerResponse());
    }

    private void refreshRegions() {
        torrelia.ServerManager.refreshServers(getApplicationContext(), true, null);
    }

    private void saveScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstVisibleView = layoutManager.getChildAt(0);
        if (firstVisibleView != null) {
            // getTop is negative when the top row is partly scrolled off. For example, row 4 with
            // 30 px hidden saves position 4 and offset -30, and that exact view is restored.
            scrollOffset = firstVisibleView.getTop();
            firstVisiblePosition = layoutManager.getPosition(firstVisibleView);
        }
    }

    private void onResponse(ServerResponse response) {
        // A null response stops the refresh indicator and keeps the list shown.
        if (response == null || response.serverGroups == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Only a running indicator is turned off. Data from a background refresh binds the same
        // way.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        bindServerGroups(response);
    }

    /**
     * Finishing the activity keeps back navigation from the home screen from returning to this
     * list.
     */
    private void selectGroup(ServerGroup group) {
        torrelia.ServerGroupHelper.saveSelectedGroup(group);
        HomeNavigator.openHomeSource6003(getApplicationContext());
        finish();
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.regions_refresh);
        recyclerView = findViewById(R.id.region_server_list);
        adapter = new brimetia.GroupAdapter<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    saveScrollPosition();
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.regions_repair_btn).setOnClickListener(this);
        findViewById(R.id.regions_request_new_location_btn).setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_FDBC00));
        swipeRefreshLayout.setOnRefreshListener(() -> refreshRegions());
        // The indicator is on from the start, and onResponse turns it off when any response
        // arrives, null or not.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regions_repair_btn: {
                // setRefreshing does not fire the refresh listener, so the refresh is started here
                // directly.
                swipeRefreshLayout.setRefreshing(true);
                torrelia.ServerManager.refreshServers(getApplicationContext(), true, null);
                break;
            }
            case R.id.regions_request_new_location_btn: {
                RequestLocationDialog.show(getSupportFragmentManager());
                break;
            }
            case R.id.back: {
                finish();
                showBackAd();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry ad is requested before the content view is set.
        showBackAd();
        setContentView(R.layout.activity_regions);
        initViews();
        observeResponse();
        loadRegions();
        readIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newer intent rather than the launching
        // one.
        setIntent(intent);
        super.onNewIntent(intent);
        loadRegions();
    }

    @Override
    public void onGroupSelected(ServerGroup group) {
        tandjungpriok.TapTracker.trackRegionClick(getApplicationContext());
        // The tap is tracked even when a non-VIP user taps a VIP-only group and nothing is
        // selected.
        if (group.isAllVip() && !VipManager.getInstance().isVip()) {
            // VIP-only group cannot be selected without a VIP account
        } else {
            selectGroup(group);
        }
    }
}
