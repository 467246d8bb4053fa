package com.bribeza.networklibrary.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * The stored install attribution as the network library reads it. It is read from the same JSON
 * that InstallInfoHelper stores from InstallInfoBean, so the keys must match that bean's.
 */
public class InstallInfo {
    @SerializedName("referrer_url")
    private String referrerUrl;
    @SerializedName("cnl")
    private String cnl;
    @SerializedName("pcnl")
    private String pcnl;
    @SerializedName("utm_source")
    private String utmSource;
    @SerializedName("utm_campaign")
    private String utmCampaign;
    @SerializedName("utm_medium")
    private String utmMedium;
    @SerializedName("utm_content")
    private String utmContent;
    @SerializedName("utm_country")
    private String utmCountry;
    @SerializedName("utm_creative_id")
    private String utmCreativeId;

    public String referrer() {
        return referrerUrl;
    }

    public String getCnl() {
        return cnl;
    }

    public String getPcnl() {
        return pcnl;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public String getUtmCountry() {
        return utmCountry;
    }

    public String getUtmCreativeId() {
        return utmCreativeId;
    }
}
