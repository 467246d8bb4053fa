/*
 * Keeps the VPN server list in a static field and supplies it to the rest of the app, refreshes it
 * from the network, and measures server latency. getServerResponse resolves the list from memory,
 * then the stored remote copy, then a string resource decoded and passed through
 * BodyCrypto.decrypt, then an empty response. refreshServers fetches at most once a minute unless
 * forced. On every path except an exception in its early checks, it publishes the result through
 * ServerListPublisher and the optional callback. When the VPN is not connected, it first runs an
 * untimed latency pass. testConnections orders all servers by weight and submits one latency
 * measurement per server to a thread pool.
 */
package torrelia;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import bastaard.AppThreads;
import bastaard.NetworkUtil;
import bastaard.ToastUtil;

import com.github.shadowsocks.database.Profile;
import com.google.gson.GsonBuilder;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.regions.server.bean.ServerResponse;
import com.syrevel.vpn.free.safety.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import limpet.VpnState;

public class ServerManager {
    /**
     * Once non-null, getServerResponse never rereads storage; only a successful fetch replaces
     * this value.
     */
    private static ServerResponse serverResponse;
    /**
     * Set just before the request and cleared first thing in its callback.
     */
    private static boolean refreshing = false;


    /**
     * Weights must be 0–99; any other weight throws an index error, which testConnections catches,
     * and the whole pass is abandoned. Example: weights [5, 90, 5] give the weight-90 profile
     * first, then the two weight-5 profiles in random order.
     */
    private static List<Profile> shuffleByWeight(List<Profile> connections) {
        List<Profile> finalList = new ArrayList<>(connections.size());
        //按权重0-99从高到低分组，权重高的先加入列表
        int[] weightsAmountArray = new int[100];
        List<Profile> profiles;
        for (Profile profile : connections) {
            weightsAmountArray[profile.getWeight()]++;
        }
        for (int i = 99; i >= 0; i--) {
            if (weightsAmountArray[i] > 0) {
                profiles = new ArrayList<>(weightsAmountArray[i]);
                for (Profile profile : connections) {
                    if (profile.getWeight() == i) {
                        profiles.add(profile);
                    }
                }
                //同一权重内随机打乱
                Collections.shuffle(profiles);
                finalList.addAll(profiles);
            }
        }
        return finalList;
    }

    public static void testConnections(Context context) {
        try {
            // Skips the pass when offline or while the VPN is connected.
            if (!NetworkUtil.isNetworkAvailable(context) || VpnState.isConnected()) {
                return;
            }
            List<Profile> connections = new ArrayList<>();
            ServerResponse serverResponse = ServerManager.getServerResponse();
            for (ServerGroup serverGroup : serverResponse.serverGroups) {
                connections.addAll(serverGroup.servers);
            }
            // Old results are cleared before the new tasks run, so readers see only the results
            // that have finished so far.
            azores.LatencyCache.clear();
            Collections.sort(connections);
            connections = shuffleByWeight(connections);
            for (Profile profile : connections) {
                // One task per profile; completion is not awaited, and results arrive in
                // LatencyCache asynchronously.
                com.github.shadowsocks.ThreadPool.get(context).execute(() -> testConnection(context, profile));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public interface ServerCallback {
        void onResult(ServerResponse serverResponse);
    }


    public static void refreshServers(Context context, boolean force, ServerCallback callback) {
        try {
            // Every early return below still publishes and calls back with the response held in
            // memory, in storage, or in the local config.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.show(context, R.string.network_unavailable_warning_str);
                undiscernible.ServerListPublisher.getInstance().publish(getServerResponse());
                if (callback != null) {
                    callback.onResult(getServerResponse());
                }
                return;
            }
            // A concurrent caller does not wait for the fetch in progress; it gets the current
            // response immediately.
            if (refreshing) {
                undiscernible.ServerListPublisher.getInstance().publish(getServerResponse());
                if (callback != null) {
                    callback.onResult(getServerResponse());
                }
                return;
            }
            if (!force && !isRefreshDue()) {
                //not forced and refreshed within the last minute
                undiscernible.ServerListPublisher.getInstance().publish(getServerResponse());
                if (callback != null) {
                    callback.onResult(getServerResponse());
                }
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        // Set outside the try and only after every early-return check has passed.
        refreshing = true;
        sol.RequestManager.getInstance().get(scotticism.UserSegment.INSTANCE.serverListUrl(), new HashMap<>(), ServerResponse.class, new acidophile.ApiCallback<ServerResponse>() {
            @Override
            public void onResult(@NonNull acidophile.ApiResponse<ServerResponse> result) {
                refreshing = false;
                // On success the response updates the ad switch, is tagged "remote_cfg", is
                // persisted and is timestamped. On failure the current response is kept, and the
                // missing timestamp lets the next call retry without waiting a minute.
                if (result.isSuccess() && result.getData() != null) {
                    serverResponse = result.getData();
                    tabular.AdSwitch.setAdsEnabled(serverResponse.showAdAvailable);
                    serverResponse.setResponseSource("remote_cfg");
                    patchery.SpCache.putObject("sp_key_app_default_server_group", serverResponse, true);
                    patchery.SpCache.put("sp_key_app_last_refresh_server_time", System.currentTimeMillis());
                } else {
                    serverResponse = getServerResponse();
                }
                // While connected, the response is published immediately and the latency preload
                // is skipped.
                if (VpnState.isConnected()) {
                    undiscernible.ServerListPublisher.getInstance().publish(serverResponse);
                    if (callback != null) {
                        callback.onResult(serverResponse);
                    }
                    return;
                }
                // Both outcomes publish the same response, so the preload only delays publication,
                // and a failed preload does not block it.
                AppThreads.get().async(() -> preloadConnections(context), new com.lzh.easythread.AsyncCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        undiscernible.ServerListPublisher.getInstance().publish(serverResponse);
                        if (callback != null) {
                            callback.onResult(serverResponse);
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        undiscernible.ServerListPublisher.getInstance().publish(serverResponse);
                        if (callback != null) {
                            callback.onResult(serverResponse);
                        }
                    }
                });
            }

            // Collects every server of the current response; the 0 it returns only satisfies the
            // Integer callback type.
            private Object preloadConnections(Context context) throws Exception {
                List<Profile> connections = new ArrayList<>();
                for (ServerGroup serverGroup : serverResponse.serverGroups) {
                    connections.addAll(serverGroup.servers);
                }
                azores.LatencyCache.testUntimed(context, connections);
                return 0;
            }
        });
    }

    /**
     * Returns null when the key is missing or shorter than 16 characters. Gson's fromJson then
     * returns null for that input, which getLocalServerResponse replaces with an empty response.
     */
    private static String readLocalConfig() {
        lockout.AppInitializer appHolder = lockout.AppInitializer.INSTANCE;
        Application app = appHolder.getAppContext();
        String localKey = readLocalKey(app);
        if (TextUtils.isEmpty(localKey)) {
            return null;
        }
        byte[] data = Base64.decode(bastaard.ResUtil.getStringByName(appHolder.getAppContext(), "server_config").getBytes(), Base64.DEFAULT);
        return sanborn.BodyCrypto.INSTANCE.decrypt(app, localKey, data);
    }


    private static boolean isRefreshDue() {
        long lastRefreshTime = patchery.SpCache.getLong("sp_key_app_last_refresh_server_time", 0L);
        // Example: a last refresh at 1,000,000 ms makes a refresh due only once now exceeds
        // 1,060,000. A missing time reads as 0, so a refresh is due at once.
        return lastRefreshTime + 1000 * 60 < System.currentTimeMillis();
    }

    /**
     * Any parse failure or null result yields an empty response, and the response is tagged
     * "default_local_cfg" in every case.
     */
    private static ServerResponse getLocalServerResponse() {
        ServerResponse local = new ServerResponse();
        String localServer = readLocalConfig();
        try {
            local = new GsonBuilder().setLenient().create().fromJson(localServer, ServerResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            local = new ServerResponse();
        }
        if (local == null) {
            local = new ServerResponse();
        }
        local.setResponseSource("default_local_cfg");
        return local;
    }


    @NonNull
    public static ServerResponse getServerResponse() {
        if (serverResponse != null) {
            return serverResponse;
        }
        try {
            // When nothing is stored, the setResponseSource call on the null result throws, the
            // catch swallows it, and the local config is used next.
            serverResponse = patchery.SpCache.getObject("sp_key_app_default_server_group", null, ServerResponse.class);
            serverResponse.setResponseSource("remote_cfg");
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        if (serverResponse == null) {
            serverResponse = getLocalServerResponse();
        }
        return serverResponse;
    }

    private static String readLocalKey(Context context) {
        byte[] key = sanborn.BodyCrypto.INSTANCE.localKey(context);
        if (key == null) {
            return null;
        }
        // Bytes are decoded with the platform default charset; for example, a 32-character result
        // is cut to its first 16 characters.
        String temp = new String(key);
        if (TextUtils.isEmpty(temp) || temp.length() < 16) {
            return null;
        }
        return temp.substring(0, 16);
    }

    private static void testConnection(Context context, Profile profile) {
        long result = cephalochordate.LatencyTest.measure(context, profile);
        // Results are keyed by formatted address, so two profiles with the same address overwrite
        // each other's entry.
        azores.LatencyCache.put(profile.getFormattedAddress(), result);
    }


}
