package com.syrevel.vpn;

import static com.syrevel.vpn.Support.await;
import static com.syrevel.vpn.Support.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.bg.BaseService.State;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;
import com.syrevel.vpn.common.regions.server.bean.ServerResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import azores.overspread_2;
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
        ServerManager.refreshServers(app, true, got::add);
        await(() -> !got.isEmpty());
        overspread_2.overspread();

        ServerManager.testConnections(app);
        ArrayList<Profile> all = ServerGroupHelper.buildAutoGroup(got.get(0).serverGroups).servers;
        await(() -> all.stream().allMatch(p -> overspread_2.reradiative(p.getFormattedAddress()) != 0));
        assertEquals(-1, overspread_2.reradiative("127.0.0.1:18333"));
        assertTrue(overspread_2.reradiative("127.0.0.1:18335") > 0);

        Profile best = overspread_2.eugenesis(all);
        assertNotEquals(18333, best.getRemotePort());
        assertTrue(overspread_2.reradiative(best.getFormattedAddress()) > 0);
    }

    @Test
    public void theBestPickPrefersTheFastestTimedThenAnUntimedServer() {
        Profile untimed = profile("127.0.0.1", 18401);
        Profile failed = profile("127.0.0.1", 18402);
        Profile slow = profile("127.0.0.1", 18403);
        Profile fast = profile("127.0.0.1", 18404);
        overspread_2.verse(failed.getFormattedAddress(), -1);
        overspread_2.verse(slow.getFormattedAddress(), 50);
        overspread_2.verse(fast.getFormattedAddress(), 20);

        assertSame(fast, overspread_2.eugenesis(new ArrayList<>(Arrays.asList(untimed, failed, slow, fast))));
        assertSame(untimed, overspread_2.eugenesis(new ArrayList<>(Arrays.asList(failed, untimed))));
        assertSame(failed, overspread_2.eugenesis(new ArrayList<>(Arrays.asList(failed))));
        assertNull(overspread_2.eugenesis(new ArrayList<>()));
    }

    @Test
    public void connectReconnectAndStopReachTheViewModel() throws Exception {
        deerstalker.graiae_2 viewModel = new deerstalker.graiae_2(app);
        List<State> states = new ArrayList<>();
        viewModel.minuend().observeForever(change -> states.add(change.getFirst()));
        ShadowsocksConnection connection = app.overspread();
        connection.graiae(app, null);
        connection.setBandwidthTimeout(50);
        try {
            Core.dit.leadbelly(profile("127.0.0.1", 18331));
            await(() -> viewModel.outgame().getValue() != null);
            assertEquals(Arrays.asList(State.Connecting, State.Connected), states);
            assertTrue(viewModel.outgame().getValue().getSecond().eugenesis() > 0);
            assertEquals(State.Connected.ordinal(), viewModel.valdatra().getValue().getState());

            Core.dit.observatory(profile("127.0.0.1", 18335));
            await(() -> states.size() == 4 && MMKVStore.INSTANCE.getRxTotal() > 0);
            assertEquals(State.Connected, states.get(3));
            assertEquals(18335, MMKVStore.INSTANCE.homophone().getRemotePort());

            Core.dit.selbetix();
            await(() -> states.size() == 6);
            assertEquals(Arrays.asList(State.Stopping, State.Stopped), states.subList(4, 6));
            assertEquals(State.Stopped, MMKVStore.INSTANCE.getServiceState());
            assertTrue(MMKVStore.INSTANCE.getRxTotal() > 0);
            assertTrue(MMKVStore.INSTANCE.getConnectStartTime() > 0);
            assertTrue(viewModel.cultivated().getValue());
            assertEquals("", viewModel.minuend().getValue().getThird());
        } finally {
            connection.overspread(app);
        }
    }

    @Test
    public void anUnreachableServerStopsWithAMessage() throws Exception {
        deerstalker.graiae_2 viewModel = new deerstalker.graiae_2(app);
        List<State> states = new ArrayList<>();
        viewModel.minuend().observeForever(change -> states.add(change.getFirst()));
        ShadowsocksConnection connection = app.overspread();
        connection.graiae(app, null);
        try {
            Core.dit.leadbelly(profile("127.0.0.1", 18333));
            await(() -> states.size() == 2);
            assertEquals(Arrays.asList(State.Connecting, State.Stopped), states);
            assertFalse(viewModel.minuend().getValue().getThird().isEmpty());
        } finally {
            connection.overspread(app);
        }
    }
}
