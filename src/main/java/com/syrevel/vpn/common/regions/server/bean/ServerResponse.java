/*
 * Top-level Gson model of the server-list answer, carrying the groups plus the ad flag and the
 * special region, language and MCC lists. setResponseSource stores the source and copies it onto
 * each group already in serverGroups, so it must run after the list is filled; groups added later
 * get no source.
 */
package com.syrevel.vpn.common.regions.server.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServerResponse {
    // empty, not null, when the answer or the local config has no list
    @SerializedName("server_list")
    public List<ServerGroup> serverGroups = new ArrayList<>();
    @SerializedName("show_ad")
    public boolean showAdAvailable;
    @SerializedName("special_region")
    public List<String> specialRegion;
    @SerializedName("special_lang")
    public List<String> specialLang;
    @SerializedName("special_language")
    public List<String> specialLanguage;
    @SerializedName("special_mcc")
    public List<String> specialMcc;

    private String responseSource;

    public void setResponseSource(String responseSource) {
        this.responseSource = responseSource;
        for (ServerGroup serverGroup: serverGroups) {
            serverGroup.setResponseSource(responseSource);
        }
    }
}
