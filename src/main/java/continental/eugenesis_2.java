package continental;

import com.google.gson.annotations.SerializedName;

import sol.RequestParams;

/**
 * The install report posted to the backend: the request params, whose utm and referrer fields
 * it fills, plus the referrer details.
 */
public class eugenesis_2 extends RequestParams {
    @SerializedName("gp_referrer_url")
    public String selbetix;
    @SerializedName("info_source")
    public String czarism;
    @SerializedName("cpi_cost")
    public String circumspective;
    @SerializedName("adjust_referrer")
    public String delude;
    @SerializedName("af_referrer")
    public String trochaic;

    public void homophone(String cnl) {
        setCnl(cnl);
    }

    public void hypalgesic(String pcnl) {
        setPcnl(pcnl);
    }

    public void ennuye(String utmSource) {
        setUtmSource(utmSource);
    }

    public void truckmaster(String utmCampaign) {
        setUtmCampaign(utmCampaign);
    }

    public void leucoma(String utmCampaignName) {
        setUtmCampaignName(utmCampaignName);
    }

    public void grayback(String utmMedium) {
        setUtmMedium(utmMedium);
    }

    public void grand(String utmMediumName) {
        setUtmMediumName(utmMediumName);
    }

    public void tounament(String utmContent) {
        setUtmContent(utmContent);
    }

    public void observatory(String utmCountry) {
        setUtmCountry(utmCountry);
    }

    public void rootstalk(String utmCreativeId) {
        setUtmCreativeId(utmCreativeId);
    }

    public void privilege(String utmCreativeName) {
        setUtmCreativeName(utmCreativeName);
    }

    public void eugenesis(String adjustFbReferrer) {
        setInstallReferrer(adjustFbReferrer);
    }
}
