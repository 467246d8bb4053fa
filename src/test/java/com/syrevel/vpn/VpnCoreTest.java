/*
 * Fetches the server list, then clears the latency cache so it holds only values written by
 * testConnections. It waits until every server of the auto group has a nonzero entry, where 0
 * means not yet measured and -1 means failed. Port 18333 must fail, 18335 must succeed, and
 * pickBest must return a server with a positive latency other than 18333.
 */
package com.syrevel.vpn;

import static com.syrevel.vpn.Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.github.shadowsocks.database.Profile;
import com.syrevel.vpn.common.regions.server.bean.ServerResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import azores.LatencyCache;
import torrelia.ServerGroupHelper;
import torrelia.ServerManager;

@RunWith(RobolectricTestRunner.class)
public class VpnCoreTest {
    private RichlyApplication app;

    @Before
    public void setUp() throws Exception {
        app = Support.freshApp();
        Support.backend(Support.DATA);
    }

    @Test
    public void theLatencyTestTimesEachServerAndTheBestPickSkipsTheFailedOne() throws Exception {
        List<ServerResponse> got = new ArrayList<>();
        // The callback adds each response to the list, and the await below waits for the first
        // one.
        ServerManager.refreshServers(app, true, got::add);
        await(() -> !got.isEmpty());
        LatencyCache.clear();

        ServerManager.testConnections(app);
        ArrayList<Profile> all = ServerGroupHelper.buildAutoGroup(got.get(0).serverGroups).servers;
        // Reads the list that was fetched, so the check covers exactly the servers that were
        // tested.
        await(() -> all.stream().allMatch(p -> LatencyCache.get(p.getFormattedAddress()) != 0));
        assertEquals(-1, LatencyCache.get("127.0.0.1:18333"));
        assertTrue(LatencyCache.get("127.0.0.1:18335") > 0);

        Profile best = LatencyCache.pickBest(all);
        assertNotEquals(18333, best.getRemotePort());
        assertTrue(LatencyCache.get(best.getFormattedAddress()) > 0);
    }
}
