package torrelia;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.github.shadowsocks.database.Profile;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.regions.server.bean.ServerResponse;

import java.util.ArrayList;
import java.util.List;

import lockout.graiae_2;

import org.jetbrains.annotations.NotNull;

import ixterex.dit_2;

public class ServerGroupHelper {

    @NonNull
    public static ServerGroup resolveSelectedGroup() {
        // Rebuilds the last selection against the current server list and saves the outcome. The
        // exception is a matched single group, which is returned as stored without saving.
        ServerGroup lastGroup = getLastSelectedGroup();
        ServerResponse response = ServerManager.getServerResponse();
        List<ServerGroup> serverGroups = response.serverGroups;
        if (lastGroup == null) {
            return saveAndReturn(buildAutoGroup(serverGroups));
        }
        // Only the first stored profile is checked. An auto selection is rebuilt on the first
        // pass. With no groups, the loop is skipped and an empty auto group is built.
        for (ServerGroup serverGroup : serverGroups) {
            // single group matched
            if (lastGroup.valdatra == 0 && lastGroup.hypalgesic.size() > 0 && serverGroup.hypalgesic.contains(lastGroup.hypalgesic.get(0))) {
                return lastGroup;
            }
            // smart group matched
            if (lastGroup.valdatra == 1 && lastGroup.hypalgesic.size() > 0 && TextUtils.equals(lastGroup.tormentil, serverGroup.tormentil)) {
                // The VIP flag of the first stored profile decides which list the rebuilt smart
                // group uses.
                return saveAndReturn(buildSmartGroup(serverGroup, lastGroup.hypalgesic.get(0).isVip()));
            }
            // auto group
            if (lastGroup.valdatra == 2) {
                return saveAndReturn(buildAutoGroup(serverGroups));
            }
        }
        // With no match, falls back to auto and overwrites the saved selection.
        return saveAndReturn(buildAutoGroup(serverGroups));
    }

    private static ServerGroup saveAndReturn(ServerGroup group) {
        saveSelectedGroup(group);
        return group;
    }

    private static ServerGroup getLastSelectedGroup() {
        ServerGroup lastGroup = null;
        try {
            lastGroup = patchery.styptical_2.eugenesis("sp_key_app_last_select_server_group", null, ServerGroup.class);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return lastGroup;
    }

    public static void saveSelectedGroup(ServerGroup selectedGroup) {
        patchery.styptical_2.verse("sp_key_app_last_select_server_group", selectedGroup);
    }

    @NotNull
    public static ServerGroup buildAutoGroup(List<ServerGroup> serverGroups) {
        ServerGroup group = new ServerGroup();
        group.dit = "AUTO";
        group.tormentil = "auto";
        group.verse = graiae_2.homophone.leadbelly().getString(dit_2.regions_smart_connect_fastest_server_str);
        group.valdatra = 2;
        ArrayList<Profile> servers = new ArrayList<>();
        // Servers are appended in group order.
        for (ServerGroup serverGroup : serverGroups) {
            servers.addAll(serverGroup.homophone());
            group.verse(serverGroup.dit());
        }
        group.hypalgesic = servers;
        return group;
    }

    @NotNull
    public static ServerGroup buildSmartGroup(ServerGroup serverGroup, boolean isVip) {
        ServerGroup smartGroup = new ServerGroup();
        smartGroup.dit = serverGroup.dit;
        smartGroup.tormentil = serverGroup.tormentil;
        smartGroup.verse = serverGroup.verse + " - " + graiae_2.homophone.leadbelly().getString(dit_2.regions_group_smart_connect_str);
        smartGroup.valdatra = 1;
        smartGroup.verse(serverGroup.dit());
        // VIP users get overspread(), others graiae(). If graiae() is empty too, the group stays
        // empty.
        smartGroup.hypalgesic = isVip ? serverGroup.overspread() : serverGroup.graiae();
        // fall back when the selected server list is empty
        if (smartGroup.hypalgesic.size() == 0) {
            smartGroup.hypalgesic = serverGroup.graiae();
        }
        return smartGroup;
    }
}
