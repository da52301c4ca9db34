/*
 * Handles touches on link text in a TextView. A press on a ClickableSpan selects that span, and
 * the release fires its onClick either at once or only within a set time after the press.
 * getInstance hands out one shared instance and keeps the delay in the companion, so each call
 * resets the delay for every TextView using that instance. Touches off any link clear the
 * selection and, like other actions, pass to LinkMovementMethod.
 */
package com.talralio.mediapro.module.talking.weight

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class LinkMovementLongMethod : LinkMovementMethod() {

    /**
     * Time of the last press on a link, shared by every TextView that uses the instance.
     */
    private var lastClickTime: Long = 0;

    companion object {
        private var sInstance: LinkMovementLongMethod? = null
        private var CLICK_DELAY: Long = 500;

        fun getInstance(isDelay: Boolean = false): LinkMovementLongMethod {
            // A call with no argument sets the delay to 0, so any release over a link clicks.
            CLICK_DELAY = if (isDelay) 500 else 0;
            var lmServiceMethodInstance = sInstance;
            if (lmServiceMethodInstance == null) {
                lmServiceMethodInstance = LinkMovementLongMethod()
            }
            sInstance = lmServiceMethodInstance
            return lmServiceMethodInstance;
        }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action;

        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN) {
            // The touch point becomes text-layout coordinates, with padding removed and scroll
            // added, so the line and offset lookups match the text under the finger.
            var x = event.x.toInt()
            var y = event.y.toInt()

            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val links = buffer.getSpans(off, off, ClickableSpan::class.java)

            if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // With a delay set, only a press shorter than the delay counts as a click
                    if (CLICK_DELAY == 0L) {
                        links[0].onClick(widget);
                    } else if ((System.currentTimeMillis() - lastClickTime) < CLICK_DELAY) {
                        links[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                        buffer.getSpanStart(links[0]),
                        buffer.getSpanEnd(links[0]));
                    lastClickTime = System.currentTimeMillis()
                }
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
