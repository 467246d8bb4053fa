/*
 * Bridges a network reply back into the purchase-check flow: it captures the request and its
 * context when the check is posted, and hands them with the response to PurchaseHandler.
 */
package syladex

import acidophile.ApiCallback
import acidophile.ApiResponse
import android.content.Context
import kotlin.jvm.internal.Ref

class PurchaseCallback(
        val context: Context,
        val productType: Ref.ObjectRef<String>,
        val request: malaria.PurchaseCheckRequest,
        val purchaseType: String,
        val productDetails: com.android.billingclient.api.ProductDetails,
        val listener: psilanthropism.PurchaseListener?,
) : ApiCallback<Any?> {

    override fun onResult(
            response: ApiResponse<Any?>
    ) {
        // Passing the same captured holder and request lets the handler log and clear state for
        // exactly the check that was sent.
        PurchaseHandler.handleResponse(context, productType, request, purchaseType, productDetails, listener, response)
    }
}
