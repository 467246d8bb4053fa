/*
 * A single process-wide instance exposes the subscription state as LiveData. That state is seeded
 * from the stored subscribe flag the first time it is read. initialize hands the application
 * context to billing setup, and isVip reads the live value, falling back to the stored flag.
 */
package com.syrevel.vpn.common.vip

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import patchery.SpCache

class VipManager {
    /**
     * lazy delays the preference read until vipState or isVip is first called.
     */
    private val vipStateLiveData: MutableLiveData<Boolean> by lazy {
        val isVip = SpCache.getBoolean(VipPreferenceKeys.subscribeVipKey,false)
        MutableLiveData(isVip)
    }

    companion object {
        @JvmStatic
        fun getInstance(): VipManager {
            return Holder.instance
        }
    }

    /**
     * The holder is initialized on the first getInstance call, and JVM class initialization
     * creates exactly one instance.
     */
    private object Holder {
        val instance = VipManager()
    }

    private fun vipStateData(): MutableLiveData<Boolean> = vipStateLiveData

    fun initialize(context: Context?) {
        setup(context)
    }


    fun vipState(): LiveData<Boolean> {
        return vipStateData()
    }

    fun isVip(): Boolean {
        // The stored flag is consulted only when the LiveData value is null.
        return vipState().value ?: SpCache.getBoolean(VipPreferenceKeys.subscribeVipKey,false)
    }

    // Joins Play Billing, which VIP is bought through.
    private fun setup(context: Context?) {
        // A null context does nothing. The application context must be an Application, or the cast
        // throws.
        context?.let { syladex.BillingManager.init(it.applicationContext as Application) }
    }

    fun release() {
    }


}
