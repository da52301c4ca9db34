/*
 * Detects the soft keyboard from the activity's layout and sizes a panel to match it. attach adds
 * a global layout listener to the content view. On each layout pass, the listener treats the
 * keyboard as showing when the gap below the visible frame is more than a fifth of the root
 * height. The last height seen is stored in lastKeyboardHeight, which every attachment shares and
 * which KPSwitchConflictUtil reads through getKeyboardHeight. Pass the listener that attach
 * returns to detach to stop watching.
 */
package com.alribex.library.keyboard.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers: show/hide it, and watch the activity's layout to tell whether it shows;
 * while it shows, the panel takes the keyboard's height so switching to the panel keeps the layout.
 */
object KeyboardUtil {

    /**
     * Stays 0 until a keyboard is first measured, and refreshHeight ignores 0, so until then the
     * panel keeps its own height.
     */
    private var lastKeyboardHeight = 0

    fun showKeyboard(view: View) {
        // Focus comes first because the input method is shown for the focused view.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(view, 0)
    }

    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * @return the listener to hand to [detach], null without an activity
     */
    fun attach(activity: Activity?, panel: View?, listener: ((Boolean) -> Unit)? = null): ViewTreeObserver.OnGlobalLayoutListener? {
        // Without an activity nothing is registered, and the null return makes detach a no-op.
        val content = activity?.findViewById<View>(android.R.id.content) ?: return null
        // Captured by the listener, so each attachment keeps its own state and reports only
        // changes.
        var isShowing = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            content.getWindowVisibleDisplayFrame(rect)
            // With root height 2000 and visible bottom 1200, the gap is 800, which is more than
            // 400, so the keyboard counts as showing; a 100 px gap would not.
            val keyboardHeight = content.rootView.height - rect.bottom
            val showing = keyboardHeight > content.rootView.height / 5
            if (showing && keyboardHeight != lastKeyboardHeight) {
                lastKeyboardHeight = keyboardHeight
            }
            if (showing) panel?.let { refreshHeight(it, lastKeyboardHeight) }
            // isShowing starts false, so a first layout without the keyboard does not call the
            // listener.
            if (showing != isShowing) {
                isShowing = showing
                listener?.invoke(showing)
            }
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }

    fun detach(activity: Activity?, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        listener ?: return
        activity?.findViewById<View>(android.R.id.content)?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    }

    internal fun getKeyboardHeight(): Int = lastKeyboardHeight

    internal fun refreshHeight(panel: View, height: Int) {
        if (height <= 0) return
        // A panel not yet added to a parent has no layout params, so it is left as is.
        val lp = panel.layoutParams ?: return
        // Skipping an unchanged height avoids a requestLayout that would start another global
        // layout pass.
        if (lp.height != height) {
            lp.height = height
            panel.requestLayout()
        }
    }
}
