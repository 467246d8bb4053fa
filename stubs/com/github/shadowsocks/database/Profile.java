/*
 * A bean filled by Gson that also travels as a Parcel: writeToParcel and the Parcel constructor
 * must keep the same field order, with booleans written as ints 1 or 0, and equality and hash use
 * getFormattedAddress, which brackets a host containing a colon, so host ::1 with port 443 gives
 * [::1]:443.
 */
package com.github.shadowsocks.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the VPN engine's server profile: a bean read from the backend's server list.
 * Profiles sort by weight, highest first, and are equal when host and port are.
 */
public class Profile implements Parcelable, Comparable<Profile> {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("host")
    private String host;
    @SerializedName("remote_port")
    private int remotePort;
    @SerializedName("city")
    private String city;
    @SerializedName("isp")
    private String isp;
    // 0..99
    @SerializedName("weight")
    private int weight;
    @SerializedName("vip")
    private boolean vip;
    @SerializedName("auto")
    private boolean auto;
    @SerializedName("app_conn_limit")
    private int appConnLimit;
    @SerializedName("iso_code")
    private String isoCode;
    @SerializedName("group_id")
    private String groupId;
    private boolean proxyApps;
    private boolean bypass;
    private String individual;

    public Profile() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getCity() {
        return city;
    }

    public String getIsp() {
        return isp;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isAuto() {
        return auto;
    }

    public int getAppConnLimit() {
        return appConnLimit;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setProxyApps(boolean proxyApps) {
        this.proxyApps = proxyApps;
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }

    public void setIndividual(String individual) {
        this.individual = individual;
    }

    public String getFormattedAddress() {
        return (host != null && host.contains(":") ? "[" + host + "]" : host) + ":" + remotePort;
    }

    @Override
    public int compareTo(@NonNull Profile other) {
        return Integer.compare(other.weight, weight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Profile && getFormattedAddress().equals(((Profile) o).getFormattedAddress());
    }

    @Override
    public int hashCode() {
        return getFormattedAddress().hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(host);
        dest.writeInt(remotePort);
        dest.writeString(city);
        dest.writeString(isp);
        dest.writeInt(weight);
        dest.writeInt(vip ? 1 : 0);
        dest.writeInt(auto ? 1 : 0);
        dest.writeInt(appConnLimit);
        dest.writeString(isoCode);
        dest.writeString(groupId);
        dest.writeInt(proxyApps ? 1 : 0);
        dest.writeInt(bypass ? 1 : 0);
        dest.writeString(individual);
    }

    protected Profile(Parcel in) {
        id = in.readLong();
        name = in.readString();
        host = in.readString();
        remotePort = in.readInt();
        city = in.readString();
        isp = in.readString();
        weight = in.readInt();
        vip = in.readInt() == 1;
        auto = in.readInt() == 1;
        appConnLimit = in.readInt();
        isoCode = in.readString();
        groupId = in.readString();
        proxyApps = in.readInt() == 1;
        bypass = in.readInt() == 1;
        individual = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
