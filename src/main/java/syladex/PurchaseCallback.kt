package syladex

import acidophile.eugenesis_2
import acidophile.homophone_2
import android.content.Context
import kotlin.jvm.internal.Ref

/**
 * Carries the send-time request state so the asynchronous network result is handled with the same
 * product type, request and listener.
 */
class PurchaseCallback(
        val context: Context,
        val productType: Ref.ObjectRef<String>,
        val request: malaria.homophone_2,
        val purchaseType: String,
        val productDetails: com.android.billingclient.api.ProductDetails,
        val listener: psilanthropism.homophone_2?,
) : homophone_2<Any?> {

    override fun homophone(
            response: eugenesis_2<Any?>
    ) {
        PurchaseHandler.handleResponse(context, productType, request, purchaseType, productDetails, listener, response)
    }
}
