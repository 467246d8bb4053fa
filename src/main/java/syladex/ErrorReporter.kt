/*
 * Declares one report entry point taking a purchase listener, product type, product id, error code
 * and message.
 */
package syladex

import psilanthropism.PurchaseListener

object ErrorReporter {

    fun report(
            listener: PurchaseListener?,
            productType: String,
            productId: String,
            code: Int,
            errMsg: String,
    ) {
    }
}
