package com.syrevel.vpn.common.tool

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.syrevel.vpn.tool.RateDialogFragment
import hadj.HomeKeys
import patchery.SpCache

/**
 * The rating prompt and the store page it leads to.
 */
object RateManager {

    /**
     * Shows the prompt unless a star was tapped on an earlier one.
     */
    fun showRateDialog(activity: Activity) {
        if (SpCache.getBoolean(HomeKeys.rateKey, false)) return
        RateDialogFragment().show((activity as FragmentActivity).supportFragmentManager, "rate")
    }

    fun openStore(activity: Activity) {
        bastaard.StorePage.open(activity, activity.packageName)
    }
}
