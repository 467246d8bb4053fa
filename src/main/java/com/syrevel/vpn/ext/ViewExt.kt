/*
 * Extension that hides a view and frees its layout space.
 */
package com.syrevel.vpn.ext

import android.view.View

fun View.gone() {
    visibility = View.GONE
}
