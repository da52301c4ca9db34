/*
 * Chainable helpers that append string resources or plain text to a SpannableStringBuilder, and
 * that style a whole SpannableString with color, underline, strikethrough or a click handler.
 * Resource text is read through CApplication.self, so these need no Context argument but depend on
 * that instance being set. Each styling helper spans the full string and returns the same
 * instance, so calls chain like "x".spannable().foreground(c).click {}.
 */
package com.talralio.mediapro.core.ankos2021

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talralio.mediapro.core.CApplication

fun SpannableStringBuilder.text(value: Int): SpannableStringBuilder{
    // getText keeps any styling already in the resource text.
    this.append(CApplication.self.getText(value))
    return this
}

fun SpannableStringBuilder.text(value: Int, foreground: Int): SpannableStringBuilder{
    // toString() drops any styling in the resource text before the color span is applied.
    this.append(CApplication.self.getText(value).toString()
        .spannable().foreground(CApplication.self, foreground))
    return this
}

fun SpannableStringBuilder.text(value: Int,
                                foreground: Int,
                                click: (ClickableSpanData) -> Unit): SpannableStringBuilder{
    this.append(CApplication.self.getText(value).toString()
        .spannable()
        .foreground(CApplication.self, foreground)
        .click(click))
    return this
}

fun SpannableStringBuilder.text(value: String): SpannableStringBuilder{
    this.append(value)
    return this
}

fun String.spannable(): SpannableString {
    return SpannableString(this)
}

/**
 * color is a color resource id, resolved here to an ARGB value; the overload below takes the ARGB
 * value itself.
 */
fun SpannableString.foreground(context: Context, color: Int): SpannableString{
    return this.foreground(ContextCompat.getColor(context, color))
}

fun SpannableString.foreground(color: Int): SpannableString {
    this.setSpan(ForegroundColorSpan(color), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableString.underline(): SpannableString{
    this.setSpan(UnderlineSpan(), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableString.strikethrough(): SpannableString{
    this.setSpan(StrikethroughSpan(), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * When clicked, the span works out the screen rectangle of its text and passes it, the span and a
 * wrap flag to clicked.
 */
fun SpannableString.click(clicked: (ClickableSpanData) -> Unit): SpannableString {
    this.setSpan(object : ClickableSpan(){
        override fun onClick(widget: View) {
            val view: TextView = widget as TextView
            val rect = Rect()
            //计算rect
            val layout = view.layout
            // Offsets come from this span within the SpannableString it was set on.
            val start = this@click.getSpanStart(this)
            val end = this@click.getSpanEnd(this)
            val startLeft = layout.getPrimaryHorizontal(start)
            val endLeft = layout.getPrimaryHorizontal(end)
            val line = layout.getLineForOffset(start)
            // wrap is true when start and end fall on different layout lines; rect still covers
            // only the start line.
            val wrap = line != layout.getLineForOffset(end)
            // Fills rect with the start line's bounds in layout coordinates.
            layout.getLineBounds(line, rect)
            val location: IntArray = intArrayOf(0, 0)
            view.getLocationOnScreen(location)
            // Converts layout coordinates to screen coordinates: adds the view's screen position,
            // subtracts scroll and adds the padding that includes compound drawables.
            rect.top += location[1] - view.scrollY + view.compoundPaddingTop
            rect.bottom += location[1] - view.scrollY + view.compoundPaddingTop
            rect.left += (location[0] + startLeft + view.compoundPaddingLeft - view.scrollX).toInt()
            // Width is the horizontal distance between the offsets; startLeft 10 and endLeft 90
            // give an 80px-wide rect.
            rect.right = (rect.left + endLeft - startLeft).toInt()
            //回调
            clicked(ClickableSpanData(this, rect, wrap))
        }

        override fun updateDrawState(ds: TextPaint) {
            // super is not called, so the text gets neither the default link color nor an
            // underline and keeps its foreground span color.
            ds.isUnderlineText = false
        }
    }, 0, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}
