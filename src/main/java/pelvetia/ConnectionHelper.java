/*
 * Chooses a server profile for a region and starts or reloads the VPN service with it.
 * recordFailure adds host and port pairs to a static failure list. connect first runs the region's
 * servers through excludeRecentFailures, which drops any server that failed within the last 15
 * minutes. It then takes LatencyCache.pickBest from what is left and stores it in currentProfile.
 * Per-app proxy settings are applied to that profile before the service call, and the failure list
 * is shared by every caller in the process.
 */
package pelvetia;

import android.content.Context;
import android.text.TextUtils;

import azores.LatencyCache;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.database.Profile;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 连接工具类
 */
public class ConnectionHelper {
    /**
     * Holds the profile of the last connect attempt. It becomes null when pickBest returns null,
     * and then no tags, counter or service call follow.
     */
    public static Profile currentProfile;
    /**
     * Entries leave this list only through the fallback in excludeRecentFailures.
     */
    private static final List<RecentFailure> recentFailures = new ArrayList<>();

    /**
     * isReconnect picks reloadService with the "home_reload" analytics source; otherwise
     * startService with "home_connect". The filtered list is written back to region.servers, so
     * the region keeps only the servers that passed.
     */
    public static void connect(Context context, ServerGroup region, boolean isReconnect) {
        region.servers = excludeRecentFailures(region.servers, region.isoCode);
        currentProfile = LatencyCache.pickBest(region.servers);
        if (currentProfile == null) {
            return;
        }
        ixterex.ConnectHelper.serverTag = region.getTag();
        ixterex.ConnectHelper.connectTag = region.getResponseSource();
        HomeNavigator.incrementConnectCount();
        String proxyApps = com.syrevel.vpn.common.appproxy.ProxyAppManager.getDisallowedPackages(context);
        // Per-app mode is off in global proxy mode or no app list is stored; otherwise the
        // profile bypasses with the stored list.
        if (com.syrevel.vpn.common.appproxy.ProxyAppManager.isGlobalProxyMode() || TextUtils.isEmpty(proxyApps)) {
            currentProfile.setProxyApps(false);
        } else {
            currentProfile.setProxyApps(true);
            currentProfile.setBypass(true);
            currentProfile.setIndividual(proxyApps);
        }

        if (isReconnect) {
            heulandite.ConnectAnalytics.logConnectStart(context, region.getModeName(), currentProfile.isVip(), currentProfile.getHost(), "home_reload");
            Core.INSTANCE.reloadService(currentProfile);
        } else {
            heulandite.ConnectAnalytics.logConnectStart(context, region.getModeName(), currentProfile.isVip(), currentProfile.getHost(), "home_connect");
            Core.INSTANCE.startService(currentProfile);
        }
    }

    /**
     * A failure within the 15-minute window of an earlier one of the same host and port is not
     * kept, so it does not renew that window; once the window is over a new failure is kept.
     */
    public static void recordFailure(String host, int port, String source) {
        for (RecentFailure recentFailure: recentFailures) {
            if (TextUtils.equals(host, recentFailure.host) && port == recentFailure.port
                    && System.currentTimeMillis() - recentFailure.timeMillis < 15 * 60 * 1000L) {
                return;
            }
        }
        recentFailures.add(new RecentFailure(host, port, source, System.currentTimeMillis()));
    }

    /**
     * Removes matching servers from the given list in place and returns it, while stash keeps a
     * copy taken first. Example: with servers A:443 and B:443, and A failing 5 minutes ago, the
     * result is [B]. If both failed, every failure recorded with this source is dropped and the
     * copy [A, B] is returned, so a region whose servers all failed is not left empty.
     */
    public static ArrayList<Profile> excludeRecentFailures(ArrayList<Profile> profiles, String source) {
        if (profiles == null) {
            return null;
        }
        ArrayList<Profile> stash = new ArrayList<>(profiles);
        long currentTime = System.currentTimeMillis();
        // Only failures under 15 minutes (900000 ms) old take part; older entries stay in the
        // static list but are ignored.
        List<RecentFailure> recent = new ArrayList<>();
        for (RecentFailure recentFailure: recentFailures) {
            if (currentTime - recentFailure.timeMillis < 15 * 60 * 1000L) {
                recent.add(recentFailure);
            }
        }
        Iterator<Profile> iterator = profiles.iterator();
        while (iterator.hasNext()) {
            Profile profile = iterator.next();
            for (RecentFailure recentFailure: recent) {
                if (TextUtils.equals(profile.getHost(), recentFailure.host) && profile.getRemotePort() == recentFailure.port) {
                    // At most one recent entry matches a given host and port, because
                    // recordFailure keeps no second one inside the window, so remove runs at most
                    // once per profile.
                    iterator.remove();
                }
            }
        }

        if (profiles.isEmpty()) {
            // fallback
            Iterator<RecentFailure> failureIterator = recentFailures.iterator();
            while (failureIterator.hasNext()) {
                RecentFailure failure = failureIterator.next();
                if (TextUtils.equals(failure.source, source)) {
                    failureIterator.remove();
                }
            }
            profiles = stash;
        }

        return profiles;
    }

    private static class RecentFailure {
        public String host;
        public int port;
        public String source;
        public long timeMillis;

        public RecentFailure(String host, int port, String source, long timeMillis) {
            this.host = host;
            this.port = port;
            this.source = source;
            this.timeMillis = timeMillis;
        }
    }

}
