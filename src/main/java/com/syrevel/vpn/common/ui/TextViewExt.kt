/*
 * Shows an HTML string in the text view and turns the first occurrence of discolorStr into a
 * tappable, colored, non-underlined span whose tap invokes the callback with the tapped view.
 */
package com.syrevel.vpn.common.ui

import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

fun TextView.setClickableText(
    str: String,
    discolorStr: String,
    color: Int,
    callBack: (View) -> Unit
) {
    val spanText = Html.fromHtml(str)
    val spannableStringBuilder = SpannableStringBuilder()
    spannableStringBuilder.append(spanText)
    val privacyClick = object : ClickableSpan() {

        override fun onClick(widget: View) {
            callBack(widget)
        }
    }

    // Covers the same range as the click span, setting the color and turning the underline off
    // there.
    val privacySpan = object : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }
    // The search runs on the rendered text, so HTML tags do not shift the index. discolorStr must
    // appear in that text, otherwise start is -1 and setSpan rejects the range.
    val start = spannableStringBuilder.toString().indexOf(discolorStr)
    val end = start + discolorStr.length
    spannableStringBuilder.setSpan(privacyClick, start, end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableStringBuilder.setSpan(privacySpan, start, end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Taps reach ClickableSpan only through this movement method.
    movementMethod = LinkMovementMethod.getInstance()
    text = spannableStringBuilder
}
