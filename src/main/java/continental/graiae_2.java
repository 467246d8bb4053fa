package continental;

import com.google.gson.annotations.SerializedName;

/**
 * Copy of the install utm fields kept for the telsavio channel.
 */
public class graiae_2 {
    @SerializedName("utm_source")
    private String utmSource;
    @SerializedName("utm_campaign")
    private String utmCampaign;
    @SerializedName("utm_campaign_name")
    private String utmCampaignName;
    @SerializedName("utm_content")
    private String utmContent;
    @SerializedName("utm_medium")
    private String utmMedium;
    @SerializedName("utm_medium_name")
    private String utmMediumName;
    @SerializedName("utm_country")
    private String utmCountry;
    @SerializedName("utm_creative_id")
    private String utmCreativeId;
    @SerializedName("utm_creative_name")
    private String utmCreativeName;
    @SerializedName("utm_media_source")
    private String utmMediaSource;

    public void styptical(String utmSource) {
        this.utmSource = utmSource;
    }

    public void homophone(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void reradiative(String utmCampaignName) {
        this.utmCampaignName = utmCampaignName;
    }

    public void graiae(String utmContent) {
        this.utmContent = utmContent;
    }

    public void leadbelly(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void tormentil(String utmMediumName) {
        this.utmMediumName = utmMediumName;
    }

    public void overspread(String utmCountry) {
        this.utmCountry = utmCountry;
    }

    public void eugenesis(String utmCreativeId) {
        this.utmCreativeId = utmCreativeId;
    }

    public void dit(String utmCreativeName) {
        this.utmCreativeName = utmCreativeName;
    }

    public void verse(String utmMediaSource) {
        this.utmMediaSource = utmMediaSource;
    }
}
