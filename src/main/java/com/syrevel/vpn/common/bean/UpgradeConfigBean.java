/*
 * Gson model of the upgrade offer with getters only; when a key is missing its field keeps the
 * default of 0, false or null.
 */
package com.syrevel.vpn.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The cloud config's upgrade offer.
 */
public class UpgradeConfigBean {
    /**
     * Zero when the key is absent.
     */
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("title")
    private String title;
    @SerializedName("update_desc")
    private String updateDesc;
    /**
     * False when the key is absent, so the offer is not forced by default.
     */
    @SerializedName("force_update")
    private boolean forceUpdate;
    // 0 opens the url in the store, any other value in the browser
    @SerializedName("jump_type")
    private int jumpType;
    /**
     * Null when the key is absent; it is the target for either jump type.
     */
    @SerializedName("url")
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getUrl() {
        return url;
    }
}
