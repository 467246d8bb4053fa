/*
 * Request fields that Gson serializes into the JSON body of a POST, each under the key given by
 * its @SerializedName. RequestManager fills them through the setters just before serializing and
 * encrypting. Gson reads the private fields directly, so the class needs no getters.
 */
package sol;

import com.google.gson.annotations.SerializedName;

/**
 * 请求参数Bean类
 */
public class RequestParams {
    /**
     * Most strings start as "", so an unset field is written as an empty string. A field set to
     * null is left out, because Gson skips null fields by default.
     */
    @SerializedName("utm_source")
    private String utmSource = "";
    @SerializedName("install_source")
    private String installSource = "";
    @SerializedName("did")
    private String did = "";
    @SerializedName("cnl")
    private String cnl = "";
    @SerializedName("gaid")
    private String gaid = "";
    @SerializedName("pcnl")
    private String pcnl = "";
    /**
     * This field has no default, so unless setInstallReferrer is called it is null and the key is
     * left out of the JSON.
     */
    @SerializedName("fb_install_referrer")
    private String installReferrer;
    @SerializedName("utm_content")
    private String utmContent = "";
    @SerializedName("utm_medium")
    private String utmMedium = "";
    /**
     * doPost and doPostAlt never set utm_medium_name, utm_campaign_name or utm_creative_name, so
     * these stay "" unless a caller sets them.
     */
    @SerializedName("utm_medium_name")
    private String utmMediumName = "";
    @SerializedName("utm_campaign")
    private String utmCampaign = "";
    @SerializedName("utm_campaign_name")
    private String utmCampaignName = "";
    @SerializedName("utm_creative_id")
    private String utmCreativeId = "";
    @SerializedName("utm_creative_name")
    private String utmCreativeName = "";
    @SerializedName("utm_country")
    private String utmCountry = "";
    @SerializedName("mcc")
    private String mcc = "";
    @SerializedName("mnc")
    private String mnc = "";
    @SerializedName("pkg")
    private String pkg = "";
    @SerializedName("lang")
    private String lang = "";
    @SerializedName("cv")
    private String cv = "";
    @SerializedName("uid")
    private String uid = "";
    @SerializedName("token")
    private String token = "";
    /**
     * These are written as JSON true or false, and are false when never set.
     */
    @SerializedName("is_rooted")
    private boolean isRooted = false;
    @SerializedName("is_vpn_used")
    private boolean isVpnUsed = false;
    @SerializedName("phone_brand")
    private String phoneBrand = "";
    @SerializedName("phone_model")
    private String phoneModel = "";
    /**
     * Final and always "Android", with no setter. Gson still writes it, because it skips only
     * static and transient fields.
     */
    @SerializedName("os")
    private final String os = "Android";
    @SerializedName("os_ver")
    private String osVer = "";
    /**
     * With no initializer this is 0 until setTs is called. Both POST paths set it from
     * DeviceFields.getTimestamp() on every request.
     */
    @SerializedName("ts")
    private long ts;

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    /**
     * The field name starts with "is" but the setter name does not, and the JSON key comes from
     * the annotation in either case.
     */
    public void setVpnUsed(boolean vpnUsed) {
        isVpnUsed = vpnUsed;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setUtmMediumName(String utmMediumName) {
        this.utmMediumName = utmMediumName;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setCnl(String cnl) {
        this.cnl = cnl;
    }

    public void setPcnl(String pcnl) {
        this.pcnl = pcnl;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setUtmCampaignName(String utmCampaignName) {
        this.utmCampaignName = utmCampaignName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtmCountry(String utmCountry) {
        this.utmCountry = utmCountry;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUtmCreativeName(String utmCreativeName) {
        this.utmCreativeName = utmCreativeName;
    }

    public void setRooted(boolean rooted) {
        isRooted = rooted;
    }

    public void setUtmCreativeId(String utmCreativeId) {
        this.utmCreativeId = utmCreativeId;
    }

    public void setInstallSource(String installSource) {
        this.installSource = installSource;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }
}
