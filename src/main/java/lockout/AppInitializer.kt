package lockout

import android.app.Activity
import android.app.Application
import android.os.Bundle

import patchery.overspread_2
import patchery.styptical_2

import retrofit2.CallAdapter

import sol.RequestManager
import sol.RequestParams
import ultrasound.InstallInfoHelper

object AppInitializer {
    lateinit var appContext: Application
        private set
    /**
     * Zero makes the first staleness check pass at once.
     */
    private var lastRefreshMillis = 0L
    /**
     * Stays true until the styptical_2 check succeeds, so the report is resent on each activity
     * start until then.
     */
    private var installReportPending = true

    private fun refreshIfStale() {
        // 10 * 60 * 1000 = 600000 ms. The time is stored only on success, so a failed call is
        // retried on the next activity start.
        if (System.currentTimeMillis() - lastRefreshMillis >= 10 * 60 * 1000) {
            RequestManager.getInstance()
                    .postAlt<Any>(dite.graiae_2.eugenesis(), RequestParams(), Any::class.java) {
                        if (it.eugenesis()) {
                            lastRefreshMillis = System.currentTimeMillis()
                        }
                    }
        }
    }

    private fun registerLifecycleCallbacks() {
        appContext.registerActivityLifecycleCallbacks(LifecycleCallbacks())
    }

    private class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        /**
         * Runs on every activity start, so both steps are re-evaluated per screen.
         */
        override fun onActivityStarted(activity: Activity) {
            refreshIfStale()
            reportInstallInfo()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    private fun start(builder: Builder) {
        // build() has already rejected a null application. appContext must be set before the steps
        // below, which read it.
        appContext = builder.application!!
        cram.HttpConfigManager.load(appContext)
        registerLifecycleCallbacks()
        if (builder.stypticalEnabled) {
            styptical_2.tormentil(appContext)
        }
        if (builder.mormonismEnabled) {
            val clientBuilder = mormonism.homophone_2.homophone_3().eugenesis(appContext)
            // The factory is optional; calling withCallAdapterFactory() with no argument still
            // enables this client.
            if (builder.callAdapterFactory != null) {
                clientBuilder.leadbelly(builder.callAdapterFactory!!)
            }
            clientBuilder.homophone()
        }
        if (builder.unscripted) {
            unscripted.homophone_2().graiae(appContext).homophone()
        }
        if (builder.martyEnabled) {
            // interknitConfig is null when withInterknit() was called without an argument.
            marty.graiae_2().graiae(appContext, builder.interknitConfig)
        }
    }

    private fun reportInstallInfo() {
        if (!installReportPending) return
        // With no install info, this returns and leaves the report pending for the next start.
        val installInfo = InstallInfoHelper.getCachedInfo() ?: return

        if (!styptical_2.overspread(overspread_2.graiae, false)) {
            val event = continental.eugenesis_2()

            event.selbetix = installInfo.gpReferrerUrl
            event.czarism = installInfo.infoSource
            event.circumspective = installInfo.cpiCost
            event.delude = installInfo.adjustReferrer
            event.trochaic = installInfo.afReferrer

            event.homophone(installInfo.cnl)
            event.hypalgesic(installInfo.pCnl)

            event.ennuye(installInfo.utmSource)
            event.truckmaster(installInfo.utmCampaign)
            event.leucoma(installInfo.utmCampaignName)
            event.grayback(installInfo.utmMedium)
            event.grand(installInfo.utmMediumName)
            event.tounament(installInfo.utmContent)
            event.observatory(installInfo.utmCountry)
            event.rootstalk(installInfo.utmCreativeId)
            event.privilege(installInfo.utmCreativeName)
            event.eugenesis(installInfo.adjustFbReferrer)

            darshan.graiae_2.eugenesis(event)
        } else {
            installReportPending = false
        }
    }

    /**
     * Each with* call can only turn a feature on. Nothing in this builder turns one off again.
     */
    class Builder {
        var unscripted: Boolean = false
            private set
        var stypticalEnabled: Boolean = false
            private set
        var martyEnabled: Boolean = false
            private set
        var mormonismEnabled: Boolean = false
            private set
        var interknitConfig: interknit.styptical_2? = null
            private set
        var callAdapterFactory: CallAdapter.Factory? = null
            private set

        var application: Application? = null
            private set

        fun withUnscripted(): Builder {
            unscripted = true
            return this
        }

        fun withStypticalEnabled(): Builder {
            stypticalEnabled = true
            return this
        }

        fun withInterknit(interknitConfig: interknit.styptical_2? = null): Builder {
            martyEnabled = true
            this.interknitConfig = interknitConfig
            return this
        }

        fun withCallAdapterFactory(callAdapterFactory: CallAdapter.Factory? = null): Builder {
            mormonismEnabled = true
            this.callAdapterFactory = callAdapterFactory
            return this
        }

        fun withApplication(application: Application): Builder {
            this.application = application
            return this
        }

        fun build() {
            // Without an application nothing starts, and appContext stays uninitialized.
            if (application == null)
                throw IllegalArgumentException("application is null")

            start(this)
        }
    }
}
