package continental;

import com.google.gson.annotations.SerializedName;

import sol.RequestParams;

/**
 * The install report posted to the backend: the request params, with their utm and referrer
 * fields set, plus the referrer details.
 */
public class InstallReport extends RequestParams {
    @SerializedName("gp_referrer_url")
    public String gpReferrerUrl;
    @SerializedName("info_source")
    public String infoSource;
    @SerializedName("cpi_cost")
    public String cpiCost;
    @SerializedName("adjust_referrer")
    public String adjustReferrer;
    @SerializedName("af_referrer")
    public String afReferrer;
}
