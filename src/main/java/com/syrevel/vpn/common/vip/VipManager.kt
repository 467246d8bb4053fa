package com.syrevel.vpn.common.vip

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import patchery.Prefs

class VipManager {
    private val vipStateLiveData: MutableLiveData<Boolean> by lazy {
        // Read from Prefs once, on first access; later changes to the preference are not picked up
        // here.
        val isVip = Prefs.getBoolean(VipKeys.VIP_STATE,false)
        MutableLiveData(isVip)
    }

    companion object {
        @JvmStatic
        fun getInstance(): VipManager {
            return Holder.instance
        }
    }

    private object Holder {
        /**
         * Created on first getInstance, once, under JVM class initialization.
         */
        val instance = VipManager()
    }

    private fun vipStateData(): MutableLiveData<Boolean> = vipStateLiveData

    fun initialize(context: Context?) {
        setup()
    }


    fun vipState(): LiveData<Boolean> {
        return vipStateData()
    }

    fun isVip(): Boolean {
        // Falls back to the stored preference while the LiveData holds null.
        return vipState().value ?: Prefs.getBoolean(VipKeys.VIP_STATE,false)
    }

    private fun setup() {
    }

    fun release() {
    }


}
