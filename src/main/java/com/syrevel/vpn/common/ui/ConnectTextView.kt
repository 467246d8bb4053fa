/*
 * Draws the view's text with a diagonal linear gradient in an extra-bold typeface loaded from the
 * app's assets. The gradient has two or three colors, read once from styled attributes at
 * construction. Whenever layout changes the view's bounds while it is attached, a runnable is
 * posted. That runnable builds a gradient spanning the current width and height, sets it as the
 * paint shader and redraws. Detaching cancels any pending run.
 */
package com.syrevel.vpn.common.ui

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import polymerize.FontLoader
import ixterex.R

class ConnectTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    /**
     * Holds the gradient stops. It is set once in init and never cleared afterwards.
     */
    private var colors: IntArray? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConnectTextView)
        val startColor = typedArray.getColor(R.styleable.ConnectTextView_ct_startColor, resources.getColor(
            android.R.color.white))
        val centerColor = typedArray.getColor(R.styleable.ConnectTextView_ct_centerColor, -1)
        val endColor = typedArray.getColor(R.styleable.ConnectTextView_ct_endColor, resources.getColor(
            android.R.color.white))
        // A default of -1 marks an absent center color. For example, a red start and a blue end
        // with no center give the two-stop array [red, blue].
        colors = if (centerColor == -1) {
            intArrayOf(startColor, endColor)
        } else {
            intArrayOf(startColor, centerColor, endColor)
        }
        // The typed array is recycled only after all three colors have been read from it.
        typedArray.recycle()
        initView()
    }

    private fun initView() {
        val assets = context.assets
        typeface = FontLoader.loadTypeface(assets, "fonts/OpenSans-ExtraBold.ttf")
        invalidate()
    }

    /**
     * The runnable is posted rather than run inline, so width and height come from a finished
     * layout. The gradient runs from the top-left corner to the bottom-right corner, and a null
     * positions array spaces the stops evenly.
     */
    private val gradientRunnable = Runnable {
        if (colors == null && length() <= 0) {
            return@Runnable
        }
        try {
            paint.shader = LinearGradient(
                0f, 0f,
                width.toFloat(), height.toFloat(),
                colors!!,
                null,
                Shader.TileMode.CLAMP
            )
            postInvalidate()
        } catch (e: Exception) {
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopGradient()
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // The shader depends on the view's size, so it is rebuilt only when the bounds actually
        // change.
        if (changed) {
            startGradient()
        }
    }

    fun startGradient() {
        // Nothing is queued while detached; the next changed layout after attaching starts it
        // again.
        if (!isAttachedToWindow) return
        // Removing first leaves at most one pending gradient run.
        removeCallbacks(gradientRunnable)
        post(gradientRunnable)
    }

    fun stopGradient() {
        removeCallbacks(gradientRunnable)
    }
}
