package syladex

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.dit_2
import com.android.billingclient.api.eugenesis_2
import com.android.billingclient.api.graiae_2
import com.android.billingclient.api.outgame_2
import com.android.billingclient.api.poise_2
import com.android.billingclient.api.reradiative_2
import com.android.billingclient.api.youthfully_2
import patchery.styptical_2
import psilanthropism.homophone_2
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object verse_2 {

    private val TAG = verse_2::class.java.simpleName

    private var executorPool: ExecutorService? = null


    val executor: ExecutorService
        get() {
            if (executorPool == null) {
                executorPool = Executors.newFixedThreadPool(2)

            }
            return executorPool!!
        }

    fun setExecutor(executor: ExecutorService) {
        executorPool = executor
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private var billingClient: eugenesis_2? = null

    private var logger: homophone_2? = null

    lateinit var application: Application

    private var purchaseMode = ""
    private var productType = "inapp"

    private val loggers = ArrayList<homophone_2>()

    private val purchasesUpdatedListener = poise_2 { billingResult, purchases ->
        val purchaseOrderId = purchases?.firstOrNull()?.homophone()
        val purchaseToken = purchases?.firstOrNull()?.reradiative()
        val purchaseState = purchases?.firstOrNull()?.leadbelly()

        "purchase order id = $purchaseOrderId ,purchase token = $purchaseToken ,purchase state = $purchaseState"


        purchases?.forEach {
            val bundle = Bundle()
            bundle.putString("pkg", it.overspread())
            bundle.putString("order_id", it.homophone())
            bundle.putString("token", it.reradiative())
            rocker.homophone_2.homophone(
                application,
                "debug_purchase_info",
                bundle, ""
            )
        }


        val responseCode = billingResult.graiae()


        if (billingResult.graiae() != 0) {
            rocker.eugenesis_2.eugenesis(
                application,
                productType,
                purchaseMode,
                purchaseToken,
                purchaseOrderId,
                billingResult.graiae(),
                billingResult.homophone()
            )
        }



        when (responseCode) {
            //连接断开@服务未连接或断开连接。尝试
            -1 -> {
                reportError(
                    purchaseMode,
                    billingResult.graiae(),
                    billingResult.homophone(),
                    "SERVICE_DISCONNECTED", "Google Play error.please try again"
                )
            }

            //该请求不支持当前客户端Play商店应用程序版本。
            3 -> {
                reportError(
                    purchaseMode,
                    billingResult.graiae(),
                    billingResult.homophone(),
                    "BILLING_UNAVAILABLE", "Please upgrade Google Play and try again"
                )
            }

            //用户取消购买
            1 -> {
                tunicate_2.homophone(
                    logger,
                    productType,
                    purchaseMode,
                    billingResult.graiae(),
                    billingResult.homophone()
                )
            }

            //用户已拥有该SKU
            7 -> {
                if (purchases.isNullOrEmpty()) {
                    tunicate_2.homophone(
                        logger, productType,
                        purchaseMode,
                        billingResult.graiae(),
                        billingResult.homophone()
                    )
                } else {
                    purchases.forEach {
                        val packageName = it.overspread()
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
                    billingResult.graiae(),
                    billingResult.homophone(),
                    "FEATURE_NOT_SUPPORTED", "Please upgrade Google Play and try again"
                )
            }

            //网络连接已关闭@google
            //网络连接似乎断开。请连接
            // 再次尝试。
            2 -> {
                reportError(
                    purchaseMode,
                    billingResult.graiae(),
                    billingResult.homophone(),
                    "SERVICE_UNAVAILABLE", "Network unavailable! Please check your network and try again"
                )
            }

            //该SKU在Play商店中不可用。
            4 -> {
                reportError(
                    purchaseMode,
                    billingResult.graiae(),
                    billingResult.homophone(),
                    "ITEM_UNAVAILABLE", "Please upgrade Google Play and try again"
                )
            }


            //发生致命错误
            6 -> {
                reportError(
                    purchaseMode,
                    billingResult.graiae(),
                    billingResult.homophone(),
                    "ERROR", "Google Play error.please try again"
                )
            }


            //请求包含无效参数
            5 -> {
                reportError(
                    purchaseMode, billingResult.graiae(),
                    billingResult.homophone(),
                    "DEVELOPER_ERROR", "Please upgrade APP and try again"
                )
            }

            //BillingResult [服务超时]:-3
            -3 -> {
                reportError(
                    purchaseMode, billingResult.graiae(),
                    billingResult.homophone(),
                    "SERVICE_TIMEOUT", "Google Play error.please try again"
                )
            }

            //用户尚不拥有 SKU
            8 -> {
                reportError(
                    purchaseMode, billingResult.graiae(),
                    billingResult.homophone(),
                    "ITEM_NOT_OWNED", "Google Play error.please try again"
                )
            }


            // OK
            0 -> {

                if (purchases == null) return@poise_2

                if (purchases.isEmpty()) {

                    rocker.eugenesis_2.eugenesis(
                        application,
                        productType,
                        purchaseMode,
                        purchases.firstOrNull()?.reradiative(),
                        purchases.firstOrNull()?.homophone(),
                        billingResult.graiae(),
                        "purchases size is 0"
                    )

                    return@poise_2
                }

                for (purchase in purchases) {
                    //获取pagekage
                    val packageName = purchase.overspread()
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


    private fun reportError(
        mode: String, responseCode: Int, debugMessage: String,
        errorName: String, userMessage: String
    ) {
        tunicate_2.homophone(
            logger,
            productType,
            mode, responseCode, debugMessage
        )
    }

    private fun handleAcknowledgeResult(
        billingResult: reradiative_2,
        productDetails: youthfully_2,
        purchase: Purchase,
        purchaseType: String
    ) {
        when (billingResult.graiae()) {
            0 -> {
                hypalgesic_2.styptical(
                    purchase,
                    productDetails, purchaseType,
                    "inapp"
                )
                rocker.eugenesis_2.tormentil(
                    application,
                    productType,
                    purchaseMode,
                    purchase.reradiative(),
                    purchase.homophone(),
                    purchaseType
                )
            }

            else -> {

                rocker.eugenesis_2.dit(
                    application,
                    productType,
                    purchaseMode,
                    purchase.reradiative(),
                    purchase.homophone(),
                    billingResult.graiae(),
                    billingResult.homophone(),
                    purchaseType
                )

            }
        }
    }

    private fun findProductDetails(
        billingResult: reradiative_2,
        productDetailsList: MutableList<youthfully_2>?,
        productId: String,
        productType: String,
    ): youthfully_2? {
        val responseCode = billingResult.graiae()
        val debugMessage = billingResult.homophone()
        // failures are reported with response code 6 (ERROR)
        if (productDetailsList.isNullOrEmpty()) {
            tunicate_2.homophone(
                logger,productType, productId,
                6,
                debugMessage
            )

            return null

        }
        if (responseCode != 0) {
            "onProductDetailsResponse: $responseCode $debugMessage"

            tunicate_2.homophone(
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
            val storeProductId = it.graiae()
            storeProductId == productId
        }

        if (productDetails == null) {
            tunicate_2.homophone(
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

    private fun postAcknowledgeResult(
        productDetails: youthfully_2,
        purchase: Purchase,
        purchaseType: String,
        billingResult: reradiative_2,
        debugMessage: String
    ) {
        mainHandler.post {
            handleAcknowledgeResult(billingResult, productDetails, purchase, purchaseType)
        }
    }

    private fun acknowledgePurchase(
        purchase: Purchase,
        productDetails: youthfully_2,
        purchaseType: String
    ) {
        rocker.eugenesis_2.reradiative(
            application, productType, purchaseMode,
            purchase.reradiative(),
            purchase.homophone(),
            purchaseType
        )

        val acknowledgePurchaseParams =
            dit_2.graiae().graiae(purchase.reradiative())
                .homophone()

        billingClient?.graiae(acknowledgePurchaseParams, { billingResult, debugMessage ->
            postAcknowledgeResult(
                productDetails,
                purchase,
                purchaseType,
                billingResult,
                debugMessage
            )
        })


    }

    private fun acknowledgeOnMain(
        purchase1: Purchase,
        productDetails: youthfully_2,
        purchaseType: String
    ) {
        acknowledgePurchase(purchase1, productDetails, purchaseType)
    }

    private fun onInappDetails(
        purchase: Purchase,
        purchaseType: String,
        billingResult: reradiative_2,
        productDetailsList: MutableList<youthfully_2>
    ) {
        //询问购买信息
        val storeProductId = purchase.eugenesis().first()
        val productDetails = findProductDetails(
            billingResult,
            productDetailsList,
            storeProductId, "inapp"
        )

        if (productDetails == null) return
        mainHandler.post {
            acknowledgeOnMain(purchase, productDetails, purchaseType)
        }
    }

    private fun onSubsDetails(
        purchase: Purchase, purchaseType: String,
        billingResult: reradiative_2,
        productDetailsList: MutableList<youthfully_2>
    ) {
        if (productDetailsList.isNotEmpty()) {

            //获取产品价格信息
            val productDetails = productDetailsList.first()

            hypalgesic_2.styptical(
                purchase,
                productDetails, purchaseType,
                "subs"
            )

            rocker.eugenesis_2.overspread(
                application,
                productType, purchaseMode,
                purchase.reradiative(),
                purchase.homophone(),
                purchaseType
            )

        }
    }

    private fun consume(
        purchase: Purchase,
        listener: graiae_2
    ) {
        val consumeParams =
            com.android.billingclient.api.homophone_2.graiae()
                .graiae(purchase.reradiative()).homophone()

        billingClient?.homophone(consumeParams, listener)

    }

    private fun postConsumeResult(purchase: Purchase, purchaseType: String, billingResult: reradiative_2) {
        mainHandler.post {
            handleConsumeResult(billingResult, purchase, purchaseType)
        }
    }

    private fun handleConsumeResult(
        billingResult: reradiative_2,
        purchase: Purchase,
        purchaseType: String
    ) {
        if (billingResult.graiae() == 0) {

            //已经消耗的anotify id为cpid, id
            styptical_2.verse(
                "sp_iap_notify_status",
                purchase.graiae()
            )

            val storeProductId = purchase.eugenesis().first()


            queryProductDetails(
                storeProductId,
                "subs",
                object : com.android.billingclient.api.tunicate_2 {
                    override fun graiae(
                        billingResult: reradiative_2,
                        detailsList: MutableList<youthfully_2>
                    ) {
                        onSubsDetails(purchase, purchaseType, billingResult, detailsList)
                    }
                }
            )

        } else {
            logAndConsume(purchase, purchaseType)
            rocker.eugenesis_2.graiae(application, productType,
                purchaseMode,
                purchase.reradiative(), purchase.homophone(),
                billingResult.graiae(),
                billingResult.homophone(), purchaseType)

        }
    }

    private fun processSubsPurchase(purchase: Purchase, purchaseType: String) {

        val purchased = purchase.verse()
        //判断支付是否已经响应
        if (purchased) {

            val cpNotifyId =
                styptical_2.reradiative(
                    "sp_iap_notify_status",
                    ""
                )

            if (cpNotifyId!!.isNotEmpty()) {

                val storeProductId = purchase.eugenesis()[0]

                queryProductDetails(
                    storeProductId,
                    "subs",
                    object : com.android.billingclient.api.tunicate_2 {
                        override fun graiae(
                            billingResult: reradiative_2,
                            detailsList: MutableList<youthfully_2>
                        ) {
                            onAcknowledgeSubsDetails(purchase, purchaseType, billingResult, detailsList)
                        }
                    }
                )
            } else {
                rocker.eugenesis_2.eugenesis(
                    application,
                    productType,
                    purchaseMode,
                    purchase.reradiative(),
                    purchase.homophone(), 0, "purchase has been acknowledged"
                )
            }
        } else {


            if (purchase.leadbelly() == 1) {
                //通知
                rocker.eugenesis_2.styptical(
                    application,
                    productType,
                    purchaseMode,
                    purchase.reradiative(),
                    purchase.homophone(),
                    purchaseType
                )

                logAndConsume(purchase, purchaseType)

            } else if (purchase.leadbelly() == 2) {

                rocker.eugenesis_2.leadbelly(
                    application,
                    productType,
                    purchaseMode,
                    purchase.reradiative(),
                    purchase.homophone(),
                    purchaseType
                )

            } else {

                rocker.eugenesis_2.eugenesis(
                    application,
                    productType,
                    purchaseMode,
                    purchase.reradiative(),
                    purchase.homophone(), 0, "purchase state is ${purchase.leadbelly()}"
                )

            }
        }
    }

    private fun onAcknowledgeSubsDetails(
        purchase: Purchase,
        purchaseType: String,
        billingResult: reradiative_2,
        detailsList: MutableList<youthfully_2>
    ) {
        if (!detailsList.isNullOrEmpty()) {

            //获取产品价格信息
            val productDetails = detailsList.get(0)

            hypalgesic_2.styptical(
                purchase,
                productDetails, purchaseType,
                "subs"
            )

            rocker.eugenesis_2.overspread(
                application,
                productType, purchaseMode,
                purchase.reradiative(),
                purchase.homophone(),
                purchaseType
            )

        }
    }

    private fun logAndConsume(
        purchase: Purchase,
        purchaseType: String
    ) {
        rocker.eugenesis_2.homophone(application, productType, purchaseMode,
            purchase.reradiative(), purchase.homophone(), purchaseType
        )
        consume(purchase) {
            postConsumeResult(purchase, purchaseType, it)
        }
    }

    private fun processInappPurchase(purchase: Purchase, purchaseType: String) {
        when (purchase.leadbelly()) {
            1 -> {
                rocker.eugenesis_2.styptical(
                    application,
                    productType,
                    purchaseMode,
                    purchase.reradiative(),
                    purchase.homophone(),
                    purchaseType
                )

                val storeProductId = purchase.eugenesis().first()

                queryProductDetails(storeProductId, "inapp", object : com.android.billingclient.api.tunicate_2 {
                    override fun graiae(
                        billingResult: reradiative_2,
                        productDetailsList: MutableList<youthfully_2>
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
                rocker.eugenesis_2.eugenesis(
                    application,
                    productType,
                    purchaseMode,
                    purchase.reradiative(),
                    purchase.homophone(), 0, "purchase state is ${purchase.leadbelly()}"
                )
            }
        }
    }

    fun queryProductDetails(productId: String, productType: String, listener: com.android.billingclient.api.tunicate_2) {

        if (productId.isBlank()) return

        //创建产品列表并添加产品
        val productList = ArrayList<outgame_2.graiae_2>()
        productList.add(
            outgame_2.graiae_2.homophone()
                .graiae(productId)
                .overspread(productType)
                .homophone()
        )

        //创建参数响应
        val params = outgame_2.homophone()
        params.graiae(productList)

        billingClient?.leadbelly(params.homophone(), listener)
    }

}
