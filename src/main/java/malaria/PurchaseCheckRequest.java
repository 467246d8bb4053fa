/*
 * Carries one purchase to be checked, as a RequestParams body. The constructor fixes the product,
 * token, price, order id and product type, while the attribution and the extra map can still
 * change afterwards. Gson writes each field under its SerializedName key.
 */
package malaria;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Purchase check sent to the backend.
 */
public class PurchaseCheckRequest extends sol.RequestParams {
    @SerializedName("product_id")
    private final String productId;
    @SerializedName("purchase_token")
    private final String purchaseToken;
    @SerializedName("price")
    private final String price;
    @SerializedName("order_id")
    private final String orderId;
    /** 0 subscription, 1 in-app product. */
    @SerializedName("product_type")
    private final int productType;
    @SerializedName("attribution")
    private String attribution;
    /**
     * Each request gets its own empty map; getExtra returns this map itself, so callers add
     * entries in place before sending.
     */
    @SerializedName("extra")
    private final Map<String, String> extra = new HashMap<>();

    public PurchaseCheckRequest(String productId, String purchaseToken, String price, String orderId, int productType) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.price = price;
        this.orderId = orderId;
        this.productType = productType;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * attribution stays null unless this setter is called.
     */
    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
