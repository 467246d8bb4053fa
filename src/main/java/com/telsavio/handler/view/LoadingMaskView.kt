/*
 * Centred popup overlay that spins the image with id loading while it is shown. The rotation
 * starts in onShowing and is cancelled in onDismiss, so it runs only while the popup is visible.
 */
package com.telsavio.handler.view

import android.app.Activity
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import laevoglucose.R

import razerdp.basepopup.BasePopupWindow

class LoadingMaskView(val activity: Activity) : BasePopupWindow(activity) {
    // Endless spin around the view's centre for the loading indicator
    private val rotateAnimation by lazy {
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    init {
        setContentView(R.layout.view_loading_mask)
        setPopupGravity(Gravity.CENTER)
        // The back key cannot close the mask, but a touch outside it does.
        setBackPressEnable(false)
        setOutSideDismiss(true)
        setKeyboardAdaptive(true)
    }

    override fun onDismiss() {
        super.onDismiss()
        rotateAnimation.cancel()
    }

    override fun onShowing() {
        super.onShowing()
        // The ?. call skips the animation when the layout has no ImageView with that id.
        contentView.findViewById<ImageView>(R.id.loading)?.startAnimation(rotateAnimation)
    }
}
