/*
 * Adds extension functions that open an InputView text dialog from a View, Context or Fragment.
 * Every variant ends at Context.input, which shows the dialog with optional starting text and a
 * numeric flag. The Unit-callback variants pass on only non-empty text and show a tip toast for
 * empty text.
 */
package com.talralio.mediapro.module.comment.anko

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.talralio.mediapro.R
import com.alribex.library.anko.toast
import com.alribex.library.widget.input.InputView

// Shows the input dialog; empty content shows the tip and keeps the dialog open.
fun View.input(callback: (String) -> Unit, tip: Int) {
    input(null, false) {
        if (it.isEmpty()) {
            toast(tip)
            false
        } else {
            callback.invoke(it)
            true
        }
    }
}

/**
 * Uses comment_tip_not_empty as the default tip.
 */
fun View.input(callback: (String) -> Unit) {
    input(callback, R.string.comment_tip_not_empty)
}

fun View.input(s: String? = null, isNumber: Boolean = false, callback: (String) -> Boolean) {
    context.input(s, isNumber, callback)
}

fun Context.input(s: String? = null, isNumber: Boolean = false, callback: (String) -> Boolean) {
    InputView(this).show(s, null, isNumber, callback)
}

/**
 * Like the View variant, but it shows the tip with a plain Toast on this Context.
 */
fun Context.input(tip: Int, callback: (String) -> Unit) {
    input(null, false) {
        if (it.isEmpty()) {
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show()
            false
        } else {
            callback.invoke(it)
            true
        }
    }
}

/**
 * Nothing is shown and null is returned when the fragment has no view.
 */
fun Fragment.input(callback: (String) -> Unit) = view?.input(callback)

fun Fragment.input(s: String? = null, isNumber: Boolean = false, callback: (String) -> Boolean) = view?.input(s, isNumber, callback)
