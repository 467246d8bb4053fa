/*
 * Decides which server group is selected, using the last persisted selection and the current
 * server list from ServerManager. A single-server selection is kept only while some group still
 * contains its first server. A smart selection is rebuilt from the group with the same id. Every
 * other case falls back to an auto group built from the auto servers of all groups. Any rebuilt
 * group is saved before it is returned. The two builders create new ServerGroup objects and only
 * read the groups passed in.
 */
package torrelia;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.github.shadowsocks.database.Profile;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.regions.server.bean.ServerResponse;

import java.util.ArrayList;
import java.util.List;

import lockout.AppInitializer;

import org.jetbrains.annotations.NotNull;

import com.syrevel.vpn.free.safety.R;

public class ServerGroupHelper {

    @NonNull
    public static ServerGroup resolveSelectedGroup() {
        ServerGroup lastGroup = getLastSelectedGroup();
        ServerResponse response = ServerManager.getServerResponse();
        List<ServerGroup> serverGroups = response.serverGroups;
        // With no readable previous selection, the auto group becomes the selection.
        if (lastGroup == null) {
            return saveAndReturn(buildAutoGroup(serverGroups));
        }
        // If serverGroups is empty the loop is skipped, and the result is an auto group with no
        // servers. For mode 2 the first iteration returns the same result as the fallback at the
        // end.
        for (ServerGroup serverGroup : serverGroups) {
            // single group matched
            if (lastGroup.mode == 0 && lastGroup.servers.size() > 0 && serverGroup.servers.contains(lastGroup.servers.get(0))) {
                // Returned as stored and not saved again.
                return lastGroup;
            }
            // smart group matched
            if (lastGroup.mode == 1 && lastGroup.servers.size() > 0 && TextUtils.equals(lastGroup.groupId, serverGroup.groupId)) {
                // Whether the user is VIP is taken from the first stored server, so the smart
                // group is rebuilt from the current list with the same tier.
                return saveAndReturn(buildSmartGroup(serverGroup, lastGroup.servers.get(0).isVip()));
            }
            // auto group
            if (lastGroup.mode == 2) {
                return saveAndReturn(buildAutoGroup(serverGroups));
            }
        }
        // Reached when no group matches: the single server is gone, the smart group id no longer
        // exists, the stored group has no servers, or its mode is not 0, 1 or 2.
        return saveAndReturn(buildAutoGroup(serverGroups));
    }

    private static ServerGroup saveAndReturn(ServerGroup group) {
        saveSelectedGroup(group);
        return group;
    }

    /**
     * Any read or parse error is treated as having no previous selection.
     */
    private static ServerGroup getLastSelectedGroup() {
        ServerGroup lastGroup = null;
        try {
            lastGroup = patchery.SpCache.getObject("sp_key_app_last_select_server_group", null, ServerGroup.class);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return lastGroup;
    }

    public static void saveSelectedGroup(ServerGroup selectedGroup) {
        patchery.SpCache.put("sp_key_app_last_select_server_group", selectedGroup);
    }

    @NotNull
    public static ServerGroup buildAutoGroup(List<ServerGroup> serverGroups) {
        ServerGroup group = new ServerGroup();
        group.isoCode = "AUTO";
        group.groupId = "auto";
        group.description = AppInitializer.INSTANCE.getAppContext().getString(R.string.regions_smart_connect_fastest_server_str);
        group.mode = 2;
        ArrayList<Profile> servers = new ArrayList<>();
        for (ServerGroup serverGroup : serverGroups) {
            servers.addAll(serverGroup.getAutoServers());
            group.setResponseSource(serverGroup.getResponseSource());
        }
        group.servers = servers;
        return group;
    }

    @NotNull
    public static ServerGroup buildSmartGroup(ServerGroup serverGroup, boolean isVip) {
        ServerGroup smartGroup = new ServerGroup();
        smartGroup.isoCode = serverGroup.isoCode;
        smartGroup.groupId = serverGroup.groupId;
        // For example, a group described as "Germany" becomes "Germany - " followed by the
        // localized smart-connect text.
        smartGroup.description = serverGroup.description + " - " + AppInitializer.INSTANCE.getAppContext().getString(R.string.regions_group_smart_connect_str);
        smartGroup.mode = 1;
        smartGroup.setResponseSource(serverGroup.getResponseSource());
        // VIP users get the VIP servers, others the normal ones. If there are no normal servers, the group stays
        // empty.
        smartGroup.servers = isVip ? serverGroup.getVipServers() : serverGroup.getNormalServers();
        // fall back when the selected server list is empty
        if (smartGroup.servers.size() == 0) {
            smartGroup.servers = serverGroup.getNormalServers();
        }
        return smartGroup;
    }
}
