/*
 * Holds the cloud configuration that Gson maps from JSON keys onto these fields, such as VPN
 * session time limits, country lists, an update delay and a nested upgrade config. The time
 * getters swap a zero (a missing key or an explicit 0) for a default and write that default back
 * into the field, so reading a value can change it.
 */
package com.syrevel.vpn.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CloudConfigResponse {

    @SerializedName("upgrade_config")
    private UpgradeConfigBean mUpgradeConfig=new UpgradeConfigBean();

    @SerializedName("vpn_time_normal")
    private int  mVpnTimeNormalSec;

    @SerializedName("vpn_time_video")
    private int  mVpnTimeVideoSec;

    @SerializedName("spec_country_list")
    private List<String> mSpecCountryList;

    @SerializedName("is_probability")
    private boolean isProbability=false;

    @SerializedName("cloud_update_delay")
    private long mCloudUpdateDelayMs;

    @SerializedName("pay_promote_country")
    private List<String> mPayPromoteCountry=new ArrayList<>();

    @SerializedName("pre_cot_time")
    private int mPreCotTimeSec;

    public int getTrailVipTimeVideoMsc() {
        // Fixed at 1,800,000 ms (30 minutes), not read from any field or from the JSON.
        return 1800 * 1000;
    }

    public long getCloudUpdateDelayMs() {
        return mCloudUpdateDelayMs;
    }

    public void setCloudUpdateDelayMs(long mCloudUpdateDelayMs) {
        this.mCloudUpdateDelayMs = mCloudUpdateDelayMs;
    }

    public UpgradeConfigBean getUpgradeConfig() {
        return mUpgradeConfig;
    }


    public int getVpnTimeNormalMin() {
        // Zero becomes 5400 s. Minutes use integer division, so 5400 gives 90 and 150 s would give
        // 2.
        if(mVpnTimeNormalSec==0)
            mVpnTimeNormalSec=60*90;
        return mVpnTimeNormalSec/60;
    }
    public int getVpnTimeNormalSec() {
        if(mVpnTimeNormalSec==0)
            mVpnTimeNormalSec=60*90;
        return mVpnTimeNormalSec;
    }

    public void setVpnTimeNormalSec(int vpnTimeNormalSec) {
        mVpnTimeNormalSec = vpnTimeNormalSec;
    }

    public int getVpnTimeVideoMsc() {
        // With the 7200 s default this gives 7,200,000 ms. The int product overflows for values
        // above about 2,147,483 s.
        return getVpnTimeVideoSec() * 1000;
    }
    public int getVpnTimeVideoSec() {
        if(mVpnTimeVideoSec==0)
            mVpnTimeVideoSec= 60 * 120;
        return mVpnTimeVideoSec;
    }


    public void setVpnTimeVideoSec(int vpnTimeVideoSec) {
        mVpnTimeVideoSec = vpnTimeVideoSec;
    }

    public List<String> getSpecCountryList() {
        // Has no initializer, so this stays null when the key is absent, unlike the pay-promote
        // list.
        return mSpecCountryList;
    }

    public void setSpecCountryList(List<String> specCountryList) {
        mSpecCountryList = specCountryList;
    }

    public boolean isProbability() {
        return isProbability;
    }

    public void setProbability(boolean probability) {
        isProbability = probability;
    }


    public List<String> getPayPromoteCountry() {
        return mPayPromoteCountry;
    }

    public void setPayPromoteCountry(List<String> payPromoteCountry) {
        mPayPromoteCountry = payPromoteCountry;
    }

    public int getPreCotTimeSec() {
        // Has no default and returns 0 when the key is absent.
        return mPreCotTimeSec;
    }

    public void setPreCotTimeSec(int preCotTimeSec) {
        mPreCotTimeSec = preCotTimeSec;
    }



}
