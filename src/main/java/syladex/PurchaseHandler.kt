/*
 * Verifies completed store purchases with a server and reports the outcome. onPurchased keeps
 * orders whose id starts with "GPA", logs attribution, then on a background executor builds a
 * check request for sendPurchase. sendPurchase maps the product type, merges attribution data,
 * caches the request and product details, and posts it; the reply returns through PurchaseCallback
 * into handleResponse. A shared inFlight flag lets one check run at a time: it is set just before
 * posting and cleared only in processResponse. Outcomes go to the code and status listener lists
 * when those are set.
 */
package syladex

import acidophile.ApiResponse
import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import patchery.SpCache
import psilanthropism.ValueListener
import rocker.AttributionPurchase

object PurchaseHandler {

    /**
     * While true, sendPurchase returns at once, so a second check started before the reply is
     * dropped, not queued.
     */
    private var inFlight: Boolean = false
    /**
     * Null here means notifyCode reaches nobody.
     */
    private var codeListeners: ArrayList<ValueListener<Int>>? = null
    private var statusListeners: ArrayList<ValueListener<Boolean>>? = null

    fun sendPurchase(
            context: Context,
            request: malaria.PurchaseCheckRequest,
            productDetails: ProductDetails,
            purchaseType: String,
            listener: psilanthropism.PurchaseListener? = null,
    ) {
        // This return comes before the SpCache writes, so a dropped request is not cached either.
        if (inFlight) return

        // A mutable holder, so PurchaseCallback later reads the same product type string that the
        // start event logged.
        val productType: Ref.ObjectRef<String> = Ref.ObjectRef()
        // Stays empty when the product type is neither 0 ("subs") nor 1 ("inapp").
        productType.element = ""
        if (request.getProductType() == 0) {
            productType.element = "subs"
        } else if (request.getProductType() == 1) {
            productType.element = "inapp"
        }
        rocker.PurchaseFunnel.INSTANCE.purchaseCheckStarted(context, productType.element, request.getProductId(), request.getPurchaseToken(), request.getOrderId(), purchaseType)
        val instance = AttributionPurchase.INSTANCE
        // Overrides from the attribution SDK apply only when non-empty, so an empty source never
        // wipes the request's own values.
        if (instance.getUid().isNotEmpty()) {
            request.setAttribution(instance.getUid())
        }
        if (instance.getExtraValues().isNotEmpty()) {
            // Replaces the extras outright rather than merging: keys held only by the request are
            // lost.
            request.getExtra().clear()
            request.getExtra().putAll(instance.getExtraValues())
        }
        // Written before the connectivity check, so the request is stored even offline; the order
        // info key is removed only on codes 0, 81 and 82, and no code in this object removes the
        // product details key.
        SpCache.put("sp_iap_un_notify_server_order_info_str", Gson().toJson(request))
        SpCache.put("sp_iap_un_notify_product_details_str", Gson().toJson(productDetails))

        // Offline returns without setting inFlight, so a later attempt is not blocked.
        if (!NetworkUtils.isConnected()) return
        val originUrl = nonrepetatur.PurchaseCheckUrl.INSTANCE.getUrl()
        val url = nonrepetatur.PurchaseCheckUrl.INSTANCE.resolve(originUrl)

        inFlight = true

        val launcher = sol.RequestManager.getInstance()
        // The reply is parsed as PurchaseCheckData and delivered to PurchaseCallback, which
        // forwards it to handleResponse.
        launcher.post(
            url,
            request,
            amoeba.PurchaseCheckData::class.java,
            PurchaseCallback(context, productType, request, purchaseType, productDetails, listener)
        )
    }

    /**
     * Orders with a null id or one not starting with "GPA" are ignored, attribution logging
     * included. purchaseType "new" logs event code 31 and "old" logs 41; any other value skips
     * logging but still sends the check.
     */
    fun onPurchased(
        purchase: Purchase,
        productDetail: ProductDetails,
        purchaseType: String,
        type: String,
    ) {
        val developerPayload = purchase.orderId
        if (developerPayload != null && developerPayload.startsWith("GPA")) {
            if (purchaseType == "new") {
                AttributionPurchase.INSTANCE.logPurchase(
                    BillingManager.application,
                    31,
                    type,
                    productDetail.productId
                )
            } else if (purchaseType == "old") {
                AttributionPurchase.INSTANCE.logPurchase(
                    BillingManager.application,
                    41,
                    type,
                    productDetail.productId
                )
            }

            // Takes the formatted price of the first pricing phase of the first subscription
            // offer; one-time products have no offer details, so the price stays empty.
            val ref: Ref.ObjectRef<String> = Ref.ObjectRef()
            ref.element = ""
            if (productDetail.subscriptionOfferDetails != null && productDetail.subscriptionOfferDetails!!.size > 0) {
                ref.element =
                    (productDetail.subscriptionOfferDetails!![0] as ProductDetails.SubscriptionOfferDetails).pricingPhases
                        .pricingPhaseList[0].formattedPrice
            }
            // Building and posting the request run on BillingManager's executor, off the caller's
            // thread.
            BillingManager.executor.submit {
                buildAndSend(purchase, ref, productDetail, purchaseType)
            }
        }
    }

    /**
     * Called after the status notification, with the raw server code.
     */
    private fun notifyCode(code: Int) {
        codeListeners?.forEach { it.onValue(code) }
    }

    fun notifyStatus(status: Boolean) {
        statusListeners?.forEach { it.onValue(status) }
    }

    /**
     * Entry point for PurchaseCallback; passes everything unchanged to processResponse.
     */
    fun handleResponse(
        context: Context,
        productType: Ref.ObjectRef<String>,
        request: malaria.PurchaseCheckRequest,
        purchaseType: String,
        productDetails: ProductDetails,
        listener: psilanthropism.PurchaseListener?,
        response: ApiResponse<Any?>,
    ) {
        processResponse(context, productType, request, purchaseType, productDetails, listener, response)
    }

    private fun processResponse(
        context: Context,
        productType: Ref.ObjectRef<String>,
        request: malaria.PurchaseCheckRequest,
        purchaseType: String,
        productDetails: ProductDetails,
        listener: psilanthropism.PurchaseListener?,
        response: ApiResponse<Any?>
    ) {
        // Codes 0, 81 and 82 clear the cached order info and notify status; any other code only
        // logs and reports false, leaving the cached order info stored. For example, code 82
        // reports true and code 81 reports false.
        when (response.getCode()) {
            0 -> {
                SpCache.remove("sp_iap_un_notify_server_order_info_str")
                SpCache.remove("sp_iap_notify_status")
                // Code 0 reports success only when the response carries data.
                if (response.getData() == null) {
                    notifyStatus(false)
                } else {
                    notifyStatus(true)
                }

                // Only code 0 emits the success funnel event and the revenue event; codes 81 and
                // 82 log an answered event carrying the code and message.
                rocker.PurchaseFunnel.INSTANCE.purchaseCheckSucceeded(
                    context,
                    productType.element,
                    request.getProductId(),
                    request.getPurchaseToken(),
                    request.getOrderId(),
                    purchaseType
                )
                rocker.RevenueEvents.INSTANCE.purchaseChecked(
                    context,
                    productType.element,
                    productDetails,
                    request.getProductId(),
                    request.getOrderId()
                )
            }

            82 -> {
                SpCache.remove("sp_iap_un_notify_server_order_info_str")
                //成功
                SpCache.remove("sp_iap_notify_status")
                rocker.PurchaseFunnel.INSTANCE.purchaseCheckAnswered(
                    context,
                    productType.element,
                    request.getProductId(),
                    request.getPurchaseToken(),
                    request.getOrderId(),
                    response.getCode(),
                    response.getMsg(),
                    purchaseType
                )
                // Unlike code 0, code 82 reports true without checking the response data.
                notifyStatus(true)
            }

            81 -> {
                SpCache.remove("sp_iap_un_notify_server_order_info_str")
                SpCache.remove("sp_iap_notify_status")
                //失败
                notifyStatus(false)
                rocker.PurchaseFunnel.INSTANCE.purchaseCheckAnswered(
                    context,
                    productType.element,
                    request.getProductId(),
                    request.getPurchaseToken(),
                    request.getOrderId(),
                    response.getCode(),
                    response.getMsg(),
                    purchaseType
                )
            }

            else -> {
                //失败
                rocker.PurchaseFunnel.INSTANCE.purchaseCheckAnswered(
                    context,
                    productType.element,
                    request.getProductId(),
                    request.getPurchaseToken(),
                    request.getOrderId(),
                    response.getCode(),
                    response.getMsg(),
                    purchaseType
                )
                // Any unlisted code, whether error or unexpected, reports failure.
                notifyStatus(false)
            }
        }
        // Runs for every code; inFlight is cleared last, after the listeners, so the next
        // sendPurchase can proceed.
        notifyCode(response.getCode())
        inFlight = false
    }

    private fun buildAndSend(
        purchase: Purchase,
        priceRef: Ref.ObjectRef<String>,
        productDetail: ProductDetails,
        purchaseType: String,
    ) {
        // Uses only the first product of the purchase, the price from onPurchased or empty, and an
        // empty string for a missing order id; product type 0 is fixed, which sendPurchase maps to
        // "subs".
        val request = malaria.PurchaseCheckRequest(
            purchase.products
                .first(),
            purchase.purchaseToken,
            priceRef.element,
            purchase.orderId ?: "",
            0
        )
        // No listener is passed, so the default null is used and outcomes surface only through
        // notifyStatus and notifyCode.
        sendPurchase(BillingManager.application, request, productDetail, purchaseType)
    }
}
