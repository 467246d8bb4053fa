/*
 * Holds one server group that Gson parses from the server list and that is passed between
 * components as a Parcelable. The getters split the shared servers list into normal, VIP or auto
 * profiles. While doing so they sort that list in place and stamp the group's isoCode and groupId
 * onto every profile they visit. The Preferred variants then narrow the result to profiles with a
 * positive LatencyCache entry. The mode value picks the tag, the mode name and the VIP rule, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.syrevel.vpn.common.regions.server.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import azores.LatencyCache;

import com.github.shadowsocks.database.Profile;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerGroup implements Parcelable {

    @SerializedName("iso_code")
    public String isoCode;
    @SerializedName("group_id")
    public String groupId;
    @SerializedName("desc")
    public String description;
    @SerializedName("normal_show_cnt")
    public int normalShowCnt;
    @SerializedName("vip_show_cnt")
    public int vipShowCnt;
    @SerializedName("servers")
    public ArrayList<Profile> servers;

    /**
     * Drives getTag, getModeName and isAllVip: 0 is single-server, 1 is group-smart, and 2 or any
     * other value is treated as all-smart.
     */
    public int mode;

    /**
     * Set through ServerResponse.setResponseSource and carried through the parcel; it has no JSON
     * key annotation.
     */
    private String responseSource;

    public String getResponseSource() {
        return responseSource;
    }

    /**
     * Keeps the normal servers whose formatted address gets a positive value from
     * LatencyCache.get. If none qualify it falls back to all normal servers, so the result
     * is empty only when there are no normal servers.
     */
    @NonNull
    public List<Profile> getNormalServersPreferred() {
        List<Profile> all = getNormalServers();
        // A group with exactly one normal server returns it directly without consulting
        // LatencyCache, so that server stays selectable even with no cached latency.
        if (all.size() == 1) {
            return all;
        }

        List<Profile> preferred = new ArrayList<>();
        for (Profile profile : all) {
            long time = LatencyCache.get(profile.getFormattedAddress());
            if (time > 0) {
                preferred.add(profile);
            }
        }

        if (preferred.size() > 0) {
            return preferred;
        }

        return all;
    }

    @NonNull
    public ArrayList<Profile> getNormalServers() {
        ArrayList<Profile> normalServerList = new ArrayList<>();
        if (servers == null) {
            return normalServerList;
        }
        // Sorts the shared field in place using Profile's own ordering, so after any getter runs,
        // callers see the servers list itself reordered.
        Collections.sort(servers);
        for (Profile server : servers) {
            // Stamps group identity onto every profile visited, VIP or not, so a profile taken
            // from any returned list carries its isoCode and groupId.
            server.setIsoCode(isoCode);
            server.setGroupId(groupId);
            if (!server.isVip()) {
                normalServerList.add(server);
            }
        }
        return normalServerList;
    }

    @NonNull
    public List<Profile> getAutoServers() {
        List<Profile> autoServerList = new ArrayList<>();
        if (servers == null) {
            return autoServerList;
        }
        Collections.sort(servers);
        for (Profile server : servers) {
            server.setIsoCode(isoCode);
            server.setGroupId(groupId);
            // Filtered on isAuto alone, with no VIP test, unlike the normal and VIP getters.
            if(server.isAuto()) {
                autoServerList.add(server);
            }
        }
        return autoServerList;
    }

    @NonNull
    public List<Profile> getVipServersPreferred() {
        List<Profile> all = getVipServers();
        // Same shortcut and fallback as getNormalServersPreferred, applied to VIP profiles: one
        // profile is returned directly, otherwise profiles with positive LatencyCache entries are
        // kept, or all VIP profiles if none qualify.
        if (all.size() == 1) {
            return all;
        }

        List<Profile> preferred = new ArrayList<>();
        for (Profile profile : all) {
            long time = LatencyCache.get(profile.getFormattedAddress());
            if (time > 0) {
                preferred.add(profile);
            }
        }

        if (preferred.size() > 0) {
            return preferred;
        }

        return all;
    }

    @NonNull
    public ArrayList<Profile> getVipServers() {
        ArrayList<Profile> vipServerList = new ArrayList<>();
        if (servers == null) {
            return vipServerList;
        }
        Collections.sort(servers);
        for (Profile server : servers) {
            server.setIsoCode(isoCode);
            server.setGroupId(groupId);
            if (server.isVip()) {
                vipServerList.add(server);
            }
        }
        return vipServerList;
    }

    public String getTag() {
        String tag;
        // Example: groupId "g1" gives "g1_single" in mode 0 and "g1_smart" in mode 1; every other
        // mode returns the shared tag "smart" without the group id.
        switch (mode) {
            case 0:
                tag = groupId + "_single";
                break;
            case 1:
                tag = groupId + "_smart";
                break;
            case 2:
            default:
                tag = "smart";
                break;
        }
        return tag;
    }

    public String getModeName() {
        String modeName;
        switch (mode) {
            case 0:
                modeName = "single-server";
                break;
            case 1:
                modeName = "group-smart";
                break;
            case 2:
            default:
                modeName = "all-smart";
                break;
        }
        return modeName;
    }

    public boolean isAllVip() {
        if (servers == null) {
            return false;
        }
        // In group-smart and all-smart modes every profile must be VIP; an empty list skips the
        // loop and yields true.
        if (mode == 2 || mode == 1) {
            for (Profile p : servers) {
                if (!p.isVip()) {
                    return false;
                }
            }
            return true;
        } else {
            // In single-server mode the result comes from the profile only when the group holds
            // exactly one; other sizes and unknown modes return false.
            if (mode == 0 && servers.size() == 1) {
                return servers.get(0).isVip();
            } else {
                return false;
            }
        }
    }

    public void setResponseSource(String responseSource) {
        this.responseSource = responseSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these in this exact order, so adding or reordering a field
        // means changing both sides together.
        dest.writeString(this.isoCode);
        dest.writeString(this.groupId);
        dest.writeString(this.description);
        dest.writeInt(this.normalShowCnt);
        dest.writeInt(this.vipShowCnt);
        dest.writeTypedList(this.servers);
        dest.writeInt(this.mode);
        dest.writeString(this.responseSource);
    }

    public ServerGroup() {
    }

    protected ServerGroup(Parcel in) {
        this.isoCode = in.readString();
        this.groupId = in.readString();
        this.description = in.readString();
        this.normalShowCnt = in.readInt();
        this.vipShowCnt = in.readInt();
        // Rebuilds the list through Profile.CREATOR, which pairs with writeTypedList in
        // writeToParcel.
        this.servers = in.createTypedArrayList(Profile.CREATOR);
        this.mode = in.readInt();
        this.responseSource = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ServerGroup> CREATOR = new Parcelable.Creator<ServerGroup>() {
        @Override
        public ServerGroup createFromParcel(Parcel source) {
            return new ServerGroup(source);
        }

        @Override
        public ServerGroup[] newArray(int size) {
            return new ServerGroup[size];
        }
    };
}
