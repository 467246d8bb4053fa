/*
 * Runs Google Play purchases. init builds and connects one BillingClient whose purchase-update
 * listener sorts each result by response code, and purchases of this app's package then take a
 * path chosen by productType: one-time products fetch their product details and are acknowledged,
 * while subscriptions are consumed, then have their details fetched and are handed to
 * PurchaseHandler. Acknowledge and consume results and the inapp acknowledgement step are
 * re-posted through mainHandler onto the main thread. productType and purchaseMode are shared by
 * all reports, and the sp_iap_notify_status entry in SpCache links a successful consume to the
 * later handling of acknowledged subscriptions.
 */
package syladex

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import patchery.SpCache
import psilanthropism.PurchaseListener
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object BillingManager {

    private val TAG = BillingManager::class.java.simpleName

    private var executorPool: ExecutorService? = null


    /**
     * Returns the pool given to setExecutor; on the first read without one, it creates a fixed
     * pool of two threads that later reads reuse.
     */
    val executor: ExecutorService
        get() {
            if (executorPool == null) {
                executorPool = Executors.newFixedThreadPool(2)

            }
            return executorPool!!
        }

    /** Connects the billing client once; without Play it answers unavailable. */
    fun init(application: Application) {
        // A second call returns here and keeps the first client and Application; application,
        // which every report reads, is lateinit and is set only on this first call.
        if (billingClient != null) return
        this.application = application
        // purchasesUpdatedListener is a property set up when the object is initialised, so it
        // already exists when init passes it here; pending purchases are allowed for one-time
        // products only.
        billingClient = BillingClient.newBuilder(application)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        // Both setup callbacks are empty, so neither the connection outcome nor a later disconnect
        // changes any state in this object.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Replaces the pool outright; a pool the getter created earlier is not shut down.
     */
    fun setExecutor(executor: ExecutorService) {
        executorPool = executor
    }

    /**
     * Created when the object initialises and bound to the main looper; every post below uses it
     * to move work off the billing callback threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Null until init, so the ?. calls below do nothing before it: no acknowledge, consume or
     * query is sent, and their listeners are never called.
     */
    private var billingClient: BillingClient? = null

    private var logger: PurchaseListener? = null

    lateinit var application: Application

    private var purchaseMode = ""
    /**
     * Every funnel and error report reads both fields; productType also decides whether a new or
     * already-owned purchase takes the inapp path (exactly "inapp") or the subscription path
     * (anything else).
     */
    private var productType = "inapp"

    private val loggers = ArrayList<PurchaseListener>()

    /**
     * Only the first purchase's order id, token and state feed the failure report below; with a
     * null or empty list, all three are null.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        val purchaseOrderId = purchases?.firstOrNull()?.orderId
        val purchaseToken = purchases?.firstOrNull()?.purchaseToken
        val purchaseState = purchases?.firstOrNull()?.purchaseState

        "purchase order id = $purchaseOrderId ,purchase token = $purchaseToken ,purchase state = $purchaseState"


        // One debug_purchase_info event per purchase, carrying package, order id and token, is
        // logged before the response code is looked at.
        purchases?.forEach {
            val bundle = Bundle()
            bundle.putString("pkg", it.packageName)
            bundle.putString("order_id", it.orderId)
            bundle.putString("token", it.purchaseToken)
            rocker.DebugEvents.log(
                application,
                "debug_purchase_info",
                bundle, ""
            )
        }


        val responseCode = billingResult.responseCode


        // Every non-OK code is first noted as a failed purchase in the funnel and then also
        // handled by its branch below; for example, a user cancel (1) yields both this funnel
        // entry and an ErrorReporter call.
        if (billingResult.responseCode != 0) {
            rocker.PurchaseFunnel.purchaseFailed(
                application,
                productType,
                purchaseMode,
                purchaseToken,
                purchaseOrderId,
                billingResult.responseCode,
                billingResult.debugMessage
            )
        }



        // Codes are Play Billing response codes, named by the strings in each branch; a code with
        // no branch gets only the funnel report above.
        when (responseCode) {
            //连接断开@服务未连接或断开连接。尝试
            -1 -> {
                reportError(
                    purchaseMode,
                    billingResult.responseCode,
                    billingResult.debugMessage,
                    "SERVICE_DISCONNECTED", "Google Play error.please try again"
                )
            }

            //该请求不支持当前客户端Play商店应用程序版本。
            3 -> {
                reportError(
                    purchaseMode,
                    billingResult.responseCode,
                    billingResult.debugMessage,
                    "BILLING_UNAVAILABLE", "Please upgrade Google Play and try again"
                )
            }

            //用户取消购买
            1 -> {
                // A user cancel goes straight to ErrorReporter with the same arguments reportError
                // would pass.
                ErrorReporter.report(
                    logger,
                    productType,
                    purchaseMode,
                    billingResult.responseCode,
                    billingResult.debugMessage
                )
            }

            //用户已拥有该SKU
            7 -> {
                // When the item is already owned but no purchase comes back, there is nothing to
                // process, so only the error is reported.
                if (purchases.isNullOrEmpty()) {
                    ErrorReporter.report(
                        logger, productType,
                        purchaseMode,
                        billingResult.responseCode,
                        billingResult.debugMessage
                    )
                } else {
                    // Each owned purchase of this app is processed again with type "old", on the
                    // same inapp or subscription path a new purchase takes; purchases of other
                    // packages are skipped.
                    purchases.forEach {
                        val packageName = it.packageName
                        if (packageName == application.packageName) {
                            if (productType == "inapp") {
                                processInappPurchase(it, "old")
                            } else {
                                processSubsPurchase(it, "old")
                            }
                        }
                    }
                }
            }

            //该请求不支持客户端Play Store功能。
            -2 -> {
                reportError(
                    purchaseMode,
                    billingResult.responseCode,
                    billingResult.debugMessage,
                    "FEATURE_NOT_SUPPORTED", "Please upgrade Google Play and try again"
                )
            }

            //网络连接已关闭@google
            //网络连接似乎断开。请连接
            // 再次尝试。
            2 -> {
                reportError(
                    purchaseMode,
                    billingResult.responseCode,
                    billingResult.debugMessage,
                    "SERVICE_UNAVAILABLE", "Network unavailable! Please check your network and try again"
                )
            }

            //该SKU在Play商店中不可用。
            4 -> {
                reportError(
                    purchaseMode,
                    billingResult.responseCode,
                    billingResult.debugMessage,
                    "ITEM_UNAVAILABLE", "Please upgrade Google Play and try again"
                )
            }


            //发生致命错误
            6 -> {
                reportError(
                    purchaseMode,
                    billingResult.responseCode,
                    billingResult.debugMessage,
                    "ERROR", "Google Play error.please try again"
                )
            }


            //请求包含无效参数
            5 -> {
                reportError(
                    purchaseMode, billingResult.responseCode,
                    billingResult.debugMessage,
                    "DEVELOPER_ERROR", "Please upgrade APP and try again"
                )
            }

            //BillingResult [服务超时]:-3
            -3 -> {
                reportError(
                    purchaseMode, billingResult.responseCode,
                    billingResult.debugMessage,
                    "SERVICE_TIMEOUT", "Google Play error.please try again"
                )
            }

            //用户尚不拥有 SKU
            8 -> {
                reportError(
                    purchaseMode, billingResult.responseCode,
                    billingResult.debugMessage,
                    "ITEM_NOT_OWNED", "Google Play error.please try again"
                )
            }


            // OK
            0 -> {

                // OK with a null list ends without any report, since the funnel report above
                // covers only non-OK codes.
                if (purchases == null) return@PurchasesUpdatedListener

                if (purchases.isEmpty()) {

                    // The list is empty here, so the token and order id passed are both null.
                    rocker.PurchaseFunnel.purchaseFailed(
                        application,
                        productType,
                        purchaseMode,
                        purchases.firstOrNull()?.purchaseToken,
                        purchases.firstOrNull()?.orderId,
                        billingResult.responseCode,
                        "purchases size is 0"
                    )

                    return@PurchasesUpdatedListener
                }

                // Purchases of this app's package are processed with type "new"; all others are
                // ignored.
                for (purchase in purchases) {
                    //获取pagekage
                    val packageName = purchase.packageName
                    if (packageName == application.packageName) {
                        if (productType == "inapp") {
                            processInappPurchase(purchase, "new")
                        } else {
                            processSubsPurchase(purchase, "new")
                        }

                    }
                }

            }
        }
    }


    /**
     * Forwards mode, code and debug message to ErrorReporter together with the shared logger and
     * productType.
     */
    private fun reportError(
        mode: String, responseCode: Int, debugMessage: String,
        errorName: String, userMessage: String
    ) {
        ErrorReporter.report(
            logger,
            productType,
            mode, responseCode, debugMessage
        )
    }

    /**
     * Runs on the main thread through postAcknowledgeResult. Code 0 hands the purchase to
     * PurchaseHandler as an inapp purchase and notes the success. Any other code is reported as a
     * failed acknowledgement with its code and debug message, and PurchaseHandler is not told.
     */
    private fun handleAcknowledgeResult(
        billingResult: BillingResult,
        productDetails: ProductDetails,
        purchase: Purchase,
        purchaseType: String
    ) {
        when (billingResult.responseCode) {
            0 -> {
                PurchaseHandler.onPurchased(
                    purchase,
                    productDetails, purchaseType,
                    "inapp"
                )
                rocker.PurchaseFunnel.acknowledgeSucceeded(
                    application,
                    productType,
                    purchaseMode,
                    purchase.purchaseToken,
                    purchase.orderId,
                    purchaseType
                )
            }

            else -> {

                rocker.PurchaseFunnel.acknowledgeFailed(
                    application,
                    productType,
                    purchaseMode,
                    purchase.purchaseToken,
                    purchase.orderId,
                    billingResult.responseCode,
                    billingResult.debugMessage,
                    purchaseType
                )

            }
        }
    }

    /**
     * Picks the details entry whose productId equals the given product id, or reports and returns
     * null. The empty-list check runs before the response-code check, so a failed query with no
     * details is reported the same way as a successful one with none. The product id goes in the
     * mode slot of ErrorReporter.report, and the productType parameter shadows the shared field,
     * so these reports carry the queried type.
     */
    private fun findProductDetails(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>?,
        productId: String,
        productType: String,
    ): ProductDetails? {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        // failures are reported with response code 6 (ERROR)
        if (productDetailsList.isNullOrEmpty()) {
            ErrorReporter.report(
                logger,productType, productId,
                6,
                debugMessage
            )

            return null

        }
        // A non-OK code fails here even when the list holds entries.
        if (responseCode != 0) {
            "onProductDetailsResponse: $responseCode $debugMessage"

            ErrorReporter.report(
                logger,
                productType,
                productId,
                6,
                debugMessage
            )

            return null
        }

        //找到商店内的商品
        val productDetails = productDetailsList.firstOrNull {
            val storeProductId = it.productId
            storeProductId == productId
        }

        // Details came back but none matches the id, for example when the store returned a
        // different product.
        if (productDetails == null) {
            ErrorReporter.report(
                logger,
                productType,
                productId,
                6,
                debugMessage
            )

            return null
        }

        return productDetails
    }

    /**
     * Re-posts the acknowledgement result so that handleAcknowledgeResult, and with it
     * PurchaseHandler, runs on the main thread whichever thread the billing client used for its
     * listener.
     */
    private fun postAcknowledgeResult(
        productDetails: ProductDetails,
        purchase: Purchase,
        purchaseType: String,
        billingResult: BillingResult,
        debugMessage: String
    ) {
        mainHandler.post {
            handleAcknowledgeResult(billingResult, productDetails, purchase, purchaseType)
        }
    }

    /**
     * Notes the start in the funnel, then acknowledges by purchase token; the result reaches
     * handleAcknowledgeResult through postAcknowledgeResult. Before init, the funnel note is made
     * but no request is sent.
     */
    private fun acknowledgePurchase(
        purchase: Purchase,
        productDetails: ProductDetails,
        purchaseType: String
    ) {
        rocker.PurchaseFunnel.acknowledgeStarted(
            application, productType, purchaseMode,
            purchase.purchaseToken,
            purchase.orderId,
            purchaseType
        )

        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                .build()

        billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            postAcknowledgeResult(
                productDetails,
                purchase,
                purchaseType,
                billingResult,
                billingResult.debugMessage
            )
        }


    }

    /**
     * Called on the main thread from onInappDetails; it only starts the asynchronous
     * acknowledgement.
     */
    private fun acknowledgeOnMain(
        purchase: Purchase,
        productDetails: ProductDetails,
        purchaseType: String
    ) {
        acknowledgePurchase(purchase, productDetails, purchaseType)
    }

    /**
     * Details callback for a one-time purchase. Only the purchase's first product id is looked up,
     * so for a purchase of several products the others are not checked; when a match is found, the
     * acknowledgement is started on the main thread.
     */
    private fun onInappDetails(
        purchase: Purchase,
        purchaseType: String,
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        //询问购买信息
        val storeProductId = purchase.products.first()
        val productDetails = findProductDetails(
            billingResult,
            productDetailsList,
            storeProductId, "inapp"
        )

        // Lookup failures were already reported inside findProductDetails.
        if (productDetails == null) return
        mainHandler.post {
            acknowledgeOnMain(purchase, productDetails, purchaseType)
        }
    }

    /**
     * Details callback after a successful consume, running on the billing listener's thread
     * without a re-post. It takes the first entry without checking the response code or id, hands
     * the purchase to PurchaseHandler as a subscription and notes it in the funnel; an empty list
     * ends silently.
     */
    private fun onSubsDetails(
        purchase: Purchase, purchaseType: String,
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        if (productDetailsList.isNotEmpty()) {

            //获取产品价格信息
            val productDetails = productDetailsList.first()

            PurchaseHandler.onPurchased(
                purchase,
                productDetails, purchaseType,
                "subs"
            )

            rocker.PurchaseFunnel.subscriptionPurchased(
                application,
                productType, purchaseMode,
                purchase.purchaseToken,
                purchase.orderId,
                purchaseType
            )

        }
    }

    /**
     * Starts consumption by purchase token; the listener gets the result later, and before init no
     * request is sent.
     */
    private fun consume(
        purchase: Purchase,
        listener: ConsumeResponseListener
    ) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken).build()

        billingClient?.consumeAsync(consumeParams, listener)

    }

    /**
     * Moves the consume result onto the main thread before handleConsumeResult reads or writes
     * shared state.
     */
    private fun postConsumeResult(purchase: Purchase, purchaseType: String, billingResult: BillingResult) {
        mainHandler.post {
            handleConsumeResult(billingResult, purchase, purchaseType)
        }
    }

    /**
     * Runs on the main thread. On success, it stores the purchase's developer payload under
     * sp_iap_notify_status, the entry processSubsPurchase checks for acknowledged purchases; a
     * null payload removes the key, per SpCache.put. It then fetches the first product's
     * subscription details and finishes in onSubsDetails. On failure, it starts another consume of
     * the same purchase before reporting, so each failed result triggers a new attempt and a new
     * consumeStarted note.
     */
    private fun handleConsumeResult(
        billingResult: BillingResult,
        purchase: Purchase,
        purchaseType: String
    ) {
        if (billingResult.responseCode == 0) {

            //已经消耗的anotify id为cpid, id
            SpCache.put(
                "sp_iap_notify_status",
                purchase.developerPayload
            )

            val storeProductId = purchase.products.first()


            queryProductDetails(
                storeProductId,
                "subs",
                object : ProductDetailsResponseListener {
                    override fun onProductDetailsResponse(
                        billingResult: BillingResult,
                        detailsList: MutableList<ProductDetails>
                    ) {
                        onSubsDetails(purchase, purchaseType, billingResult, detailsList)
                    }
                }
            )

        } else {
            logAndConsume(purchase, purchaseType)
            rocker.PurchaseFunnel.consumeFailed(application, productType,
                purchaseMode,
                purchase.purchaseToken, purchase.orderId,
                billingResult.responseCode,
                billingResult.debugMessage, purchaseType)

        }
    }

    /**
     * Subscription path. An acknowledged purchase goes on only when sp_iap_notify_status holds a
     * non-empty value, as handleConsumeResult stores after a successful consume; it then fetches
     * the subscription details and hands the purchase on, otherwise it is reported failed with
     * code 0. An unacknowledged purchase is consumed when purchased (state 1), only noted when
     * pending (state 2) and reported failed in any other state.
     */
    private fun processSubsPurchase(purchase: Purchase, purchaseType: String) {

        val purchased = purchase.isAcknowledged
        //判断支付是否已经响应
        if (purchased) {

            val cpNotifyId =
                SpCache.getString(
                    "sp_iap_notify_status",
                    ""
                )

            // getString falls back to "", so an absent entry takes the failure branch below.
            if (cpNotifyId!!.isNotEmpty()) {

                val storeProductId = purchase.products[0]

                queryProductDetails(
                    storeProductId,
                    "subs",
                    object : ProductDetailsResponseListener {
                        override fun onProductDetailsResponse(
                            billingResult: BillingResult,
                            detailsList: MutableList<ProductDetails>
                        ) {
                            onAcknowledgeSubsDetails(purchase, purchaseType, billingResult, detailsList)
                        }
                    }
                )
            } else {
                rocker.PurchaseFunnel.purchaseFailed(
                    application,
                    productType,
                    purchaseMode,
                    purchase.purchaseToken,
                    purchase.orderId, 0, "purchase has been acknowledged"
                )
            }
        } else {


            if (purchase.purchaseState == 1) {
                //通知
                rocker.PurchaseFunnel.purchaseReceived(
                    application,
                    productType,
                    purchaseMode,
                    purchase.purchaseToken,
                    purchase.orderId,
                    purchaseType
                )

                // The purchase is consumed rather than acknowledged; handling continues in
                // handleConsumeResult.
                logAndConsume(purchase, purchaseType)

            } else if (purchase.purchaseState == 2) {

                rocker.PurchaseFunnel.purchasePending(
                    application,
                    productType,
                    purchaseMode,
                    purchase.purchaseToken,
                    purchase.orderId,
                    purchaseType
                )

            } else {

                rocker.PurchaseFunnel.purchaseFailed(
                    application,
                    productType,
                    purchaseMode,
                    purchase.purchaseToken,
                    purchase.orderId, 0, "purchase state is ${purchase.purchaseState}"
                )

            }
        }
    }

    /**
     * Same outcome as onSubsDetails, for an already-acknowledged purchase: the first entry is
     * used, the response code is not checked, and an empty list ends silently.
     */
    private fun onAcknowledgeSubsDetails(
        purchase: Purchase,
        purchaseType: String,
        billingResult: BillingResult,
        detailsList: MutableList<ProductDetails>
    ) {
        if (!detailsList.isNullOrEmpty()) {

            //获取产品价格信息
            val productDetails = detailsList.get(0)

            PurchaseHandler.onPurchased(
                purchase,
                productDetails, purchaseType,
                "subs"
            )

            rocker.PurchaseFunnel.subscriptionPurchased(
                application,
                productType, purchaseMode,
                purchase.purchaseToken,
                purchase.orderId,
                purchaseType
            )

        }
    }

    /**
     * Notes the consume start before sending it, so each attempt, including every retry from
     * handleConsumeResult, appears once in the funnel.
     */
    private fun logAndConsume(
        purchase: Purchase,
        purchaseType: String
    ) {
        rocker.PurchaseFunnel.consumeStarted(application, productType, purchaseMode,
            purchase.purchaseToken, purchase.orderId, purchaseType
        )
        consume(purchase) { billingResult, _ ->
            postConsumeResult(purchase, purchaseType, billingResult)
        }
    }

    /**
     * One-time purchase path. A purchased state (1) is noted, then the inapp details of its first
     * product are fetched so onInappDetails can acknowledge it; any state other than purchased or
     * pending is reported failed with code 0.
     */
    private fun processInappPurchase(purchase: Purchase, purchaseType: String) {
        when (purchase.purchaseState) {
            1 -> {
                rocker.PurchaseFunnel.purchaseReceived(
                    application,
                    productType,
                    purchaseMode,
                    purchase.purchaseToken,
                    purchase.orderId,
                    purchaseType
                )

                val storeProductId = purchase.products.first()

                queryProductDetails(storeProductId, "inapp", object : ProductDetailsResponseListener {
                    override fun onProductDetailsResponse(
                        billingResult: BillingResult,
                        productDetailsList: MutableList<ProductDetails>
                    ) {
                        onInappDetails(
                            purchase, purchaseType, billingResult,
                            productDetailsList
                        )
                    }

                })
            }

            // pending purchases are left untouched
            2 -> {
            }

            else -> {
                rocker.PurchaseFunnel.purchaseFailed(
                    application,
                    productType,
                    purchaseMode,
                    purchase.purchaseToken,
                    purchase.orderId, 0, "purchase state is ${purchase.purchaseState}"
                )
            }
        }
    }

    /**
     * Queries Play for one product of the given type and passes the result to listener. A blank id
     * returns at once, and before init no query is sent, so in both cases the listener is never
     * called.
     */
    fun queryProductDetails(productId: String, productType: String, listener: ProductDetailsResponseListener) {

        if (productId.isBlank()) return

        //创建产品列表并添加产品
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        )

        //创建参数响应
        val params = QueryProductDetailsParams.newBuilder()
        params.setProductList(productList)

        billingClient?.queryProductDetailsAsync(params.build(), listener)
    }

}
