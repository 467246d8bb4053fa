/*
 * Holds ten install utm values for the telsavio channel. The class has setters and no getters, so
 * the values leave the object through Gson, which writes each private field under the snake_case
 * key in its SerializedName annotation rather than under the field name.
 */
package continental;

import com.google.gson.annotations.SerializedName;

/**
 * Copy of the install utm fields kept for the telsavio channel.
 */
public class TelsavioUtm {
    /**
     * The JSON key comes from the annotation, so renaming the field leaves the output unchanged,
     * while editing the annotation changes the key written.
     */
    @SerializedName("utm_source")
    private String utmSource;
    @SerializedName("utm_campaign")
    private String utmCampaign;
    /**
     * utm_campaign_name is its own key beside utm_campaign, so both values can be sent together.
     */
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

    /**
     * Each setter stores the value as given, null included; under Gson's default settings a null
     * field is left out of the output.
     */
    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmCampaignName(String utmCampaignName) {
        this.utmCampaignName = utmCampaignName;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setUtmMediumName(String utmMediumName) {
        this.utmMediumName = utmMediumName;
    }

    public void setUtmCountry(String utmCountry) {
        this.utmCountry = utmCountry;
    }

    public void setUtmCreativeId(String utmCreativeId) {
        this.utmCreativeId = utmCreativeId;
    }

    public void setUtmCreativeName(String utmCreativeName) {
        this.utmCreativeName = utmCreativeName;
    }

    public void setUtmMediaSource(String utmMediaSource) {
        this.utmMediaSource = utmMediaSource;
    }
}
