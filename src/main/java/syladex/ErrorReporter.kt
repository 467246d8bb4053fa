package syladex

import psilanthropism.homophone_2

/**
 * Takes the same nullable listener type that sendPurchase accepts.
 */
object ErrorReporter {

    fun report(
            listener: homophone_2?,
            productType: String,
            productId: String,
            code: Int,
            errMsg: String,
    ) {
    }
}
