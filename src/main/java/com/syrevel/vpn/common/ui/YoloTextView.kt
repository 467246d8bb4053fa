package com.syrevel.vpn.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Base of the app's drawn text views.
 */
open class YoloTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
