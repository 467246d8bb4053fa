/*
 * Animates a shine across the text. A gold-white-gold horizontal gradient, as wide as the view, is
 * slid sideways by a fifth of that width on every draw, and a redraw is scheduled 100 ms later.
 * onSizeChanged builds the shader and a fresh matrix. onDraw only animates once that matrix
 * exists, so the loop starts after the first size change. It then keeps itself going for as long
 * as the view keeps being drawn.
 */
package com.syrevel.vpn.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet

class ShiningTextView : YoloTextView {

    /**
     * 渐变当前的平移量
     */
    private var mTranslate = 0
    /**
     * Keeps the first nonzero width seen; later size changes do not update it.
     */
    private var mViewWidth = 0
    private var mPaint: Paint? = null
    private var mLinearGradient: LinearGradient? = null
    private var mGradientMatrix: Matrix? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 在尺寸变化时获取当前view的宽度并创建渐变
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (mViewWidth == 0) {
            mViewWidth = w
        }
        if (mViewWidth > 0) {
            // The shader is attached only after a positive width has been captured; until then
            // mPaint stays null and the setShader call is skipped.
            mPaint = paint
        }
        /**
         * 设置线性加载器，线性渐变需要开始坐标，结束坐标、渐变颜色组、渐变颜色位置、TileMode四个值
         */
        val startColor = Color.parseColor("#FDDF61")
        val centerColor = Color.parseColor("#ffffff")
        // With CLAMP, areas outside the band show the edge gold, so only the white center reads as
        // the moving highlight.
        mLinearGradient = LinearGradient(
            0F, 0F,
            mViewWidth.toFloat(), 0F,
            intArrayOf(startColor, centerColor, startColor), null,
            Shader.TileMode.CLAMP
        )
        /**
         * 把刚刚设置好的线性加载器给paint
         */
        mPaint?.setShader(mLinearGradient)
        mGradientMatrix = Matrix()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        /**
         * 如果渐变矩阵存在，循环动画。
         */
        if (mGradientMatrix != null) {
            /**
             * 控制文字闪移
             */
            mTranslate += mViewWidth / 5
            // For a width of 500, the step is 100 and the offset climbs 100, 200, up to 1000. At
            // 1100 it resets to -500 for that frame, so the highlight re-enters from the left.
            if (mTranslate > 2 * mViewWidth) {
                /**
                 * 如果移出屏幕，从最左边再次开始移动。
                 */
                mTranslate = -mViewWidth
            }
            /**
             * 用setTranslate改变线性加载器，重新画就会出现文字闪动的效果
             */
            mGradientMatrix!!.setTranslate(mTranslate.toFloat(), 0F)
            if (mLinearGradient != null) {
                mLinearGradient!!.setLocalMatrix(mGradientMatrix)
            }
            // Each draw schedules the next one, which keeps the loop running.
            postInvalidateDelayed(100) // 100是动画移动的时间间隔。
        }
    }
}
