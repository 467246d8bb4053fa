package com.syrevel.vpn;

import static com.syrevel.vpn.Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.shadowsocks.bg.BaseService.State;
import com.github.shadowsocks.preference.MMKVStore;
import com.syrevel.vpn.dialog.time.TimeResultDialogFragment;
import com.syrevel.vpn.dialog.time.TimeUnFinishVideoDialogFragment;
import com.syrevel.vpn.free.safety.R;
import com.syrevel.vpn.vpn.ConnectedSummaryActivity;
import com.syrevel.vpn.vpn.ConnectedSummaryTimeRemindDialogFragment;
import com.syrevel.vpn.vpn.TimeRemindDialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelvetia.HomeNavigator;
import sybevel.RestTimeManager;

/** Connect time: the countdown, adding time with and without a video, the time dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTimeTest {
    private RichlyApplication app;
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = Support.freshApp();
        Support.backend(Support.DATA);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long restSec() {
        return RestTimeManager.getInstance().getRemainingMillis() / 1000;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    private void startHome() throws Exception {
        List<Object> servers = new ArrayList<>();
        torrelia.ServerManager.refreshServers(app, true, servers::add);
        torrelia.CloudConfigManager.getInstance().refresh(app);
        await(() -> !servers.isEmpty() && !servers.get(0).equals(null)
                && torrelia.CloudConfigManager.getInstance().getConfig().getVpnTimeNormalSec() != 5400);
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
    }

    private void awaitConnected() throws Exception {
        await(() -> MMKVStore.INSTANCE.getState() == State.Connected);
        for (int i = 0; i < 30 && !RestTimeManager.getInstance().isResting(); i++) idle(1000);
        assertTrue(RestTimeManager.getInstance().isResting());
    }

    private void connectHome() throws Exception {
        startHome();
        home.findViewById(R.id.main_connect_view).performClick();
        awaitConnected();
    }

    /** The seconds the locked normal button shows. */
    private int lockedSec() {
        String locked = text(home.getWindow().getDecorView(), R.id.add_connect_time_normal_btn);
        assertTrue(locked, locked.matches("\\d+ s"));
        return Integer.parseInt(locked.substring(0, locked.length() - 2));
    }

    private Intent startedActivity(Class<?> type) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        return null;
    }

    @Test
    public void theCloudConfigSecondsShowOnTheAddTimeButtons() throws Exception {
        Support.backend(Support.dataWith("cloud_config.json", "{\"vpn_time_normal\":1800,\"vpn_time_video\":5400}"));
        startHome();
        assertEquals("+30:00", text(home.getWindow().getDecorView(), R.id.add_connect_time_normal_btn));
        assertEquals("+1:30:00", text(home.getWindow().getDecorView(), R.id.tv_get_vip_video_reward));
    }

    @Test
    public void connectCountsDownRemindsWhenLowAndStopsAtZero() throws Exception {
        connectHome();
        TextView remain = home.findViewById(R.id.tv_remain_time);
        idle(1000);
        String first = remain.getText().toString();
        assertTrue(first, first.startsWith("00:59:"));
        idle(2000);
        assertTrue(remain.getText().toString().compareTo(first) < 0);

        RestTimeManager.getInstance().saveEndTime(System.currentTimeMillis() + 3000);
        idle(1000);
        TimeRemindDialogFragment remind = shown(home, TimeRemindDialogFragment.class);
        assertNotNull(remind);
        assertTrue(text(remind.getView(), R.id.ll_update_info).startsWith("The VPN stops in 00:0"));
        remind.dismiss();
        idle(3000);
        assertNull(shown(home, TimeRemindDialogFragment.class));
        assertTrue(HomeNavigator.restFinished);
        assertEquals("00:00:00", remain.getText().toString());
        await(() -> MMKVStore.INSTANCE.getState() == State.Stopped);
        assertEquals(View.GONE, remain.getVisibility());
        assertTrue(!RestTimeManager.getInstance().isResting());
    }

    @Test
    public void normalButtonConnectsThenGrantsTimeAndCoolsDown() throws Exception {
        startHome();
        View normal = home.findViewById(R.id.ll_add_connect_time_normal_btn);
        normal.performClick(); // not connected yet: the button connects
        awaitConnected();
        long before = restSec();

        normal.performClick();
        idle(5000);
        await(() -> shown(home, TimeResultDialogFragment.class) != null);
        TimeResultDialogFragment result = shown(home, TimeResultDialogFragment.class);
        assertEquals("Connect time +100 mins", text(result.getView(), R.id.tv_get_time));
        assertTrue(restSec() > before + 5990);
        assertTrue(text(home.getWindow().getDecorView(), R.id.tv_remain_time).startsWith("02:"));
        int cooldown = lockedSec();
        assertTrue(cooldown >= 295 && cooldown <= 300);
        idle(1000);
        assertEquals(cooldown - 1, lockedSec());
        result.getView().findViewById(R.id.tv_point_btn).performClick();
        idle(300_000);
        assertEquals("+ 1:00:00", text(home.getWindow().getDecorView(), R.id.add_connect_time_normal_btn));

        // The app's clock says the cooldown is over, the backend's does not: it answers "wait".
        long granted = restSec();
        normal.performClick();
        idle(5000);
        await(() -> "Wait a moment please".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lockedSec() > 200);
        assertTrue(restSec() <= granted);
        assertNull(shown(home, TimeResultDialogFragment.class));
    }
}
