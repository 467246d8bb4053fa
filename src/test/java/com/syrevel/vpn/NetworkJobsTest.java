/*
 * Robolectric tests for the app's network jobs: the startup heartbeat, the server list fetch and
 * the stored selection, the cloud config, the new-location request dialog, install referrer
 * reporting, and the error codes RequestManager gives for no network, an unparsable URL, a refused
 * signature and a non-JSON answer. Each test starts from a fresh app and a backend serving
 * Support.DATA; some restart it on data from Support.dataWith. Results are checked through the
 * backend's per-device counters and reports, through SpCache, and through callbacks collected into
 * lists and awaited.
 */
package com.syrevel.vpn;

import static com.syrevel.vpn.Support.DEVICE;
import static com.syrevel.vpn.Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.syrevel.vpn.common.bean.CloudConfigResponse;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.regions.server.bean.ServerResponse;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.regions.newlocation.RequestLocationDialog;
import com.syrevel.vpn.regions.newlocation.RequestLocationResultDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import acidophile.ApiResponse;
import backend.BackendServer;
import hadj.Urls;
import patchery.SpCache;
import sol.RequestManager;
import sol.RequestParams;
import torrelia.CloudConfigManager;
import torrelia.CloudConfigViewModel;
import torrelia.ServerGroupHelper;
import torrelia.ServerManager;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    private RichlyApplication app;
    /**
     * Reassigned when a test restarts the backend, so later checks read from the running one.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = Support.freshApp();
        backend = Support.backend(Support.DATA);
    }

    @Test
    public void startUpLoadsTheConfigAndSendsTheHeartbeatOncePerTenMinutes() throws Exception {
        assertSame(app, lockout.AppInitializer.INSTANCE.getAppContext());
        // The business host is the local backend's port.
        assertEquals("http://127.0.0.1:18321", cram.HttpConfigManager.INSTANCE.businessHostUrl());

        Robolectric.buildActivity(FragmentActivity.class).setup();
        // The first screen to start sends one heartbeat and records when it was sent.
        await(() -> backend.heartbeatCount(DEVICE) == 1 && lastHeartbeat() > 0);

        Robolectric.buildActivity(FragmentActivity.class).setup();
        // A second screen soon after sends none; after half a second of real time and an idle the
        // count is still one.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.heartbeatCount(DEVICE));
    }

    @Test
    public void serverListIsFetchedStoredPublishedAndTheSelectionReadBack() throws Exception {
        List<ServerResponse> got = new ArrayList<>();
        ServerManager.refreshServers(app, true, got::add);
        await(() -> !got.isEmpty());

        // Two groups with DE second; the same list is stored under the default server group key
        // and published by the server list view model as the same object.
        ServerResponse response = got.get(0);
        assertEquals(2, response.serverGroups.size());
        assertEquals("DE", response.serverGroups.get(1).isoCode);
        assertEquals(2, SpCache.getObject("sp_key_app_default_server_group", null, ServerResponse.class).serverGroups.size());
        assertSame(response, new undiscernible.ServerListViewModel().getServerResponse().getValue());
        assertTrue(tabular.AdSwitch.isAdsEnabled());

        // a smart group and a single server survive a new process
        ServerGroupHelper.saveSelectedGroup(ServerGroupHelper.buildSmartGroup(response.serverGroups.get(1), false));
        // The DE smart group saved before a fresh start is read back with mode 1 and its country.
        Support.freshApp();
        ServerGroup smart = ServerGroupHelper.resolveSelectedGroup();
        assertEquals(1, smart.mode);
        assertEquals("DE", smart.isoCode);

        ServerGroup single = new ServerGroup();
        single.servers = new ArrayList<>(response.serverGroups.get(0).servers.subList(0, 1));
        ServerGroupHelper.saveSelectedGroup(single);
        // A group built from one server keeps mode 0 and the server's address when read back.
        ServerGroup resolved = ServerGroupHelper.resolveSelectedGroup();
        assertEquals(0, resolved.mode);
        assertEquals(single.servers.get(0).getFormattedAddress(), resolved.servers.get(0).getFormattedAddress());
    }

    @Test
    public void cloudConfigIsFetchedStoredAndListenersTold() throws Exception {
        CloudConfigViewModel viewModel = new CloudConfigViewModel(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Setting false first makes the wait below pass only once the refresh has set true.
        viewModel.getUpdatedLiveData().setValue(false);

        CloudConfigManager.getInstance().refresh(app);
        await(() -> Boolean.TRUE.equals(viewModel.getUpdatedLiveData().getValue()));
        // The normal session is 3600 seconds, and the stored config holds an update delay of
        // 3600000 ms, one hour.
        assertEquals(3600, CloudConfigManager.getInstance().getConfig().getVpnTimeNormalSec());
        assertEquals(3600000L, SpCache.getObject("file_key_cloud_app_cloud_config", null, CloudConfigResponse.class)
                .getCloudUpdateDelayMs());
    }

    @Test
    public void requestingANewLocationPostsTheRegionAndShowsTheResult() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = screen.get().getSupportFragmentManager();
        RequestLocationDialog.show(fm);
        RecyclerView list = fm.findFragmentByTag(RequestLocationDialog.TAG).getView().findViewById(R.id.request_new_location_list);
        // The dialog lists 20 regions once loaded.
        await(() -> list.getAdapter().getItemCount() == 20);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);

        // the search box narrows the list by name, case and spaces aside; empty shows all again
        EditText search = fm.findFragmentByTag(RequestLocationDialog.TAG).getView().findViewById(R.id.search_region_et);
        search.setText(" uNiTed ");
        // " uNiTed " matches three regions because the search ignores case and surrounding spaces.
        await(() -> list.getAdapter().getItemCount() == 3);
        search.setText("");
        await(() -> list.getAdapter().getItemCount() == 20);
        // The full list has to be laid out again so that position 0 has a view holder to click.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the first region, the United States, posts one request for "US".
        await(() -> backend.wantCount("US") == 1);
        // the result outlives the screen's recreation, as on a rotation
        fm = screen.recreate().get().getSupportFragmentManager();
        // After recreation, the result dialog is found again by its tag and still names the
        // region.
        shadowOf(Looper.getMainLooper()).idle();
        RequestLocationResultDialog result = (RequestLocationResultDialog) fm.findFragmentByTag(RequestLocationResultDialog.TAG);
        TextView name = result.getView().findViewById(R.id.request_new_location_result_region_name_tv);
        assertEquals("United States", name.getText().toString());
        result.getView().findViewById(R.id.request_new_location_result_ok_btn).performClick();
        // The lambda needs an effectively final variable, and fm was reassigned.
        FragmentManager recreated = fm;
        await(() -> recreated.findFragmentByTag(RequestLocationResultDialog.TAG) == null);
    }

    /** The report of an install from this Play referrer, sent once the app has its install info. */
    private JsonObject installReport(String referrer) throws Exception {
        // Installs the store and its referrer service, starts the install info lookup and waits
        // for its cached result.
        playStoreWithReferrer(app, referrer);
        ultrasound.InstallInfoHelper.init(app, "");
        await(() -> ultrasound.InstallInfoHelper.getCachedInfo() != null);

        Robolectric.buildActivity(FragmentActivity.class).setup();
        // Opening a screen sends the report; the wait ends when the reported flag is stored, and
        // the backend's copy for this device is returned.
        await(() -> SpCache.getBoolean(patchery.InstallFlagKeys.reportedKey, false));
        return backend.installReport(DEVICE);
    }

    @Test
    public void theInstallReferrerIsReportedAndMarkedAsTaken() throws Exception {
        JsonObject report = installReport("utm_source=telsavio_ads&utm_campaign=spring&utm_medium=cpc");
        assertEquals("telsavio_ads", report.get("utm_source").getAsString());
        assertEquals("spring", report.get("utm_campaign").getAsString());
        // Referrer fields are passed through, and the source is marked "gp".
        assertEquals("gp", report.get("info_source").getAsString());
    }

    /**
     * An organic referrer is still reported, with its own utm_source.
     */
    @Test
    public void anOrganicInstallIsReportedOnceTheAttributionFails() throws Exception {
        // the report waits for the attribution answer, which fails without an attribution server
        assertEquals("google-play", installReport("utm_source=google-play&utm_medium=organic").get("utm_source").getAsString());
    }

    @Test
    public void withoutNetworkARequestFailsWithMinus17() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        List<ApiResponse<Object>> got = new ArrayList<>();
        RequestManager.getInstance().get(Urls.configUrl, new HashMap<>(), Object.class, got::add);
        await(() -> !got.isEmpty());
        // With no active network the request fails with code -17.
        assertEquals(-17, got.get(0).getCode());
        assertFalse(got.get(0).isSuccess());

        // offline on a fresh start, the server list still comes back, from the local config
        List<ServerResponse> servers = new ArrayList<>();
        // The list comes back before refreshServers returns, so no wait is needed.
        ServerManager.refreshServers(app, false, servers::add);
        assertNotNull(servers.get(0));
    }

    @Test
    public void aUrlThatCannotBeParsedFailsWithMinus11() throws Exception {
        List<ApiResponse<Object>> got = new ArrayList<>();
        RequestManager.getInstance().post("not a url", new RequestParams(), Object.class, got::add);
        await(() -> !got.isEmpty());
        // A string that is not a URL fails with code -11.
        assertEquals(-11, got.get(0).getCode());
    }

    @Test
    public void aBadSignatureIsRefused() throws Exception {
        // Restarts the backend with a different hmac key, so it refuses the app's signed request
        // with 403.
        backend = Support.backend(Support.dataWith("backend.json",
                "{\"port\":18321,\"token\":\"tk-5f2a91c7e04b3d68\",\"hmac_key\":\"another-key\"}"));
        List<ApiResponse<Object>> got = new ArrayList<>();
        RequestManager.getInstance().post(Urls.wantUrl, new RequestParams(), Object.class, got::add);
        await(() -> !got.isEmpty());
        assertEquals(403, got.get(0).getCode());
        assertFalse(got.get(0).isSuccess());
    }

    @Test
    public void anUnparsableAnswerFailsAndTheNextRefreshStillRuns() throws Exception {
        backend.stop();
        AtomicInteger served = new AtomicInteger();
        // A plain HTTP server takes over the backend's port and answers every path with HTML,
        // counting each request.
        HttpServer garbage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18321), 0);
        garbage.createContext("/", exchange -> {
            byte[] body = "<html>maintenance</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            served.incrementAndGet();
        });
        garbage.start();
        try {
            List<ApiResponse<Object>> got = new ArrayList<>();
            RequestManager.getInstance().get(Urls.configUrl, new HashMap<>(), Object.class, got::add);
            await(() -> !got.isEmpty());
            // An answer that is not JSON fails with code -12.
            assertEquals(-12, got.get(0).getCode());

            CloudConfigManager.getInstance().refresh(app);
            // Two requests have now reached the server: the config get and this refresh.
            await(() -> served.get() == 2);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            // The refresh fails, and the config reads 5400 seconds rather than the backend's 3600.
            assertEquals(5400, CloudConfigManager.getInstance().getConfig().getVpnTimeNormalSec());
        } finally {
            garbage.stop(0);
        }
        // With the real backend back, a new refresh brings the config back to 3600, so the failed
        // one left the refresh working.
        backend = Support.backend(Support.DATA);
        CloudConfigManager.getInstance().refresh(app);
        await(() -> CloudConfigManager.getInstance().getConfig().getVpnTimeNormalSec() == 3600);
    }

    @Test
    public void anEmptyServerListGivesAnEmptyAutoGroupAndNoPick() throws Exception {
        backend = Support.backend(Support.dataWith("servers.json", "{\"show_ad\":false,\"server_list\":[]}"));
        List<ServerResponse> got = new ArrayList<>();
        ServerManager.refreshServers(app, true, got::add);
        await(() -> !got.isEmpty());

        // An empty list gives no groups, an automatic group (mode 2) with no servers, no best
        // pick, and a latency test that runs over nothing.
        assertTrue(got.get(0).serverGroups.isEmpty());
        ServerGroup auto = ServerGroupHelper.resolveSelectedGroup();
        assertEquals(2, auto.mode);
        assertTrue(auto.servers.isEmpty());
        assertNull(azores.LatencyCache.pickBest(auto.servers));
        ServerManager.testConnections(app);
    }

    private static long lastHeartbeat() {
        try {
            // Reads the private static time of the last heartbeat; the checked exception is
            // rethrown as an AssertionError so this can be used inside a lambda.
            return (Long) Support.get(lockout.AppInitializer.class, "lastRefreshMillis");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Plays the Play Store's part: an install referrer service that answers the given referrer. */
    private static void playStoreWithReferrer(Context app, String referrer) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.setLongVersionCode(90000000);
        // Installs the store package so the referrer client finds it.
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Registers the service under the store's bind action and returns a binder that answers
        // each request with the given referrer under "install_referrer".
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle answer = new Bundle();
                        answer.putString("install_referrer", referrer);
                        return answer;
                    }
                });
    }
}
