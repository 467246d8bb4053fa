/*
 * Starts app-wide services from a Builder. build() checks that an application was given, then
 * start stores it, loads the HTTP config, registers activity callbacks, and starts SpCache, the
 * Retrofit client, the unscripted starter and the marty starter according to the builder flags.
 * After that, each activity start does two things. It posts a heartbeat once ten minutes have
 * passed since the last successful one. It sends an install report while installReportPending is
 * true. The network callback and the lifecycle callbacks share the lastRefreshMillis and
 * installReportPending fields.
 */
package lockout

import android.app.Activity
import android.app.Application
import android.os.Bundle

import patchery.InstallFlagKeys
import patchery.SpCache

import retrofit2.CallAdapter

import sol.RequestManager
import sol.RequestParams
import ultrasound.InstallInfoHelper

object AppInitializer {
    /**
     * Assigned only in start, so reading it before a Builder's build() call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Application
        private set
    /**
     * Time of the last successful heartbeat; starting at 0 makes the first activity start always
     * post, since the current time is far beyond the ten-minute window.
     */
    private var lastRefreshMillis = 0L
    /**
     * Stays true until the reported-flag check succeeds, so the report is resent on each activity
     * start until then.
     */
    private var installReportPending = true

    private fun refreshIfStale() {
        // 10 * 60 * 1000 is 600000 ms: after a success at t, a start at t + 300000 skips and one
        // at t + 600000 posts. Only a success moves the timestamp, so a failed post is retried on
        // the next start, and starts that come before the response arrives each post again.
        if (System.currentTimeMillis() - lastRefreshMillis >= 10 * 60 * 1000) {
            RequestManager.getInstance()
                    .postAlt<Any>(dite.ApiHeaders.heartbeatUrl(), RequestParams(), Any::class.java) {
                        if (it.isSuccess()) {
                            lastRefreshMillis = System.currentTimeMillis()
                        }
                    }
        }
    }

    private fun registerLifecycleCallbacks() {
        appContext.registerActivityLifecycleCallbacks(LifecycleCallbacks())
    }

    private class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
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
        // build() throws when application is null, so the !! cannot fail on this path.
        appContext = builder.application!!
        cram.HttpConfigManager.load(appContext)
        registerLifecycleCallbacks()
        if (builder.spCacheEnabled) {
            SpCache.init(appContext)
        }
        // withCallAdapterFactory sets this flag even when passed null; the client is then built
        // without a custom call adapter factory.
        if (builder.mormonismEnabled) {
            val clientBuilder = mormonism.RetrofitClient.builder().withContext(appContext)
            if (builder.callAdapterFactory != null) {
                clientBuilder.setCallAdapterFactory(builder.callAdapterFactory!!)
            }
            clientBuilder.build()
        }
        if (builder.unscripted) {
            unscripted.UnscriptedStarter().withContext(appContext).start()
        }
        if (builder.martyEnabled) {
            // interknitConfig is null when withInterknit was called without an argument.
            marty.MartyStarter().start(appContext, builder.interknitConfig)
        }
    }

    private fun reportInstallInfo() {
        if (!installReportPending) return
        // Without cached info this returns early and the pending flag stays true, so a later
        // activity start tries again.
        val installInfo = InstallInfoHelper.getCachedInfo() ?: return

        if (!SpCache.getBoolean(InstallFlagKeys.reportedKey, false)) {
            val event = continental.InstallReport()

            event.gpReferrerUrl = installInfo.gpReferrerUrl
            event.infoSource = installInfo.infoSource
            event.cpiCost = installInfo.cpiCost
            event.adjustReferrer = installInfo.adjustReferrer
            event.afReferrer = installInfo.afReferrer

            event.setCnl(installInfo.cnl)
            event.setPcnl(installInfo.pCnl)

            event.setUtmSource(installInfo.utmSource)
            event.setUtmCampaign(installInfo.utmCampaign)
            event.setUtmCampaignName(installInfo.utmCampaignName)
            event.setUtmMedium(installInfo.utmMedium)
            event.setUtmMediumName(installInfo.utmMediumName)
            event.setUtmContent(installInfo.utmContent)
            event.setUtmCountry(installInfo.utmCountry)
            event.setUtmCreativeId(installInfo.utmCreativeId)
            event.setUtmCreativeName(installInfo.utmCreativeName)
            event.setInstallReferrer(installInfo.adjustFbReferrer)

            darshan.InstallReporter.report(event)
        } else {
            // Once the reported flag reads true, every later call returns at the first check for
            // the rest of the process.
            installReportPending = false
        }
    }

    /**
     * Each with* method only turns a feature on and returns the same builder for chaining; build()
     * runs start again each time it is called.
     */
    class Builder {
        var unscripted: Boolean = false
            private set
        var spCacheEnabled: Boolean = false
            private set
        var martyEnabled: Boolean = false
            private set
        var mormonismEnabled: Boolean = false
            private set
        var interknitConfig: interknit.InterknitConfig? = null
            private set
        var callAdapterFactory: CallAdapter.Factory? = null
            private set

        var application: Application? = null
            private set

        fun withUnscripted(): Builder {
            unscripted = true
            return this
        }

        fun withSpCacheEnabled(): Builder {
            spCacheEnabled = true
            return this
        }

        fun withInterknit(interknitConfig: interknit.InterknitConfig? = null): Builder {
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
            if (application == null)
                throw IllegalArgumentException("application is null")

            start(this)
        }
    }
}
