/*
 * Extension functions that build a KDialog.Builder from a Context, View, Fragment or Activity.
 * Every route ends in Context.dialog, which creates the builder with a gravity (CENTER when none
 * is given) and applies the optional init block. The message overloads fill in a title, a message
 * and buttons. tip and the View message overloads also call show; the other overloads only return
 * the builder for the caller to show.
 */
package com.alribex.library.app

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.alribex.library.R
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.enums.KGravity

// 建立弹窗
fun Context.tip(@StringRes message: Int) = tip(getString(message))
/**
 * Shows the dialog at once, titled R.string.tip, with a single positive button.
 */
fun Context.tip(message: String) {
    dialog {
        setTitle(R.string.tip)
        setMessage(message)
        setPositiveButton(R.string.k_alert_positive_text)
    }.show()
}

fun Context.dialog(init: (KDialog.Builder.() -> Unit)?) = dialog(KGravity.CENTER, init)
/**
 * init runs on the new builder before it is returned; passing null gives a builder with only the
 * context and gravity set.
 */
fun Context.dialog(gravity: KGravity, init: (KDialog.Builder.() -> Unit)?) =
    KDialog.Builder(this, gravity).apply { if (init != null) init() }

fun View.dialog(@StringRes message: Int) {
    dialog {
        setTitle(R.string.k_alert_title)
        setMessage(message)
        setPositiveButton(R.string.k_alert_positive_text)
    }.show()
}

fun View.dialog(message: String) {
    dialog {
        setTitle(R.string.k_alert_title)
        setMessage(message)
        setPositiveButton(R.string.k_alert_positive_text)
    }.show()
}

fun View.dialog(init: (KDialog.Builder.() -> Unit)?) = dialog(KGravity.CENTER, init)
fun View.dialog(gravity: KGravity, init: (KDialog.Builder.() -> Unit)?) =
    context.dialog(gravity, init)

fun Fragment.dialog(@StringRes message: Int, determineCallback: () -> Unit) = dialog(getString(message), determineCallback)
/**
 * Returns the builder without showing it, or null while the fragment has no view;
 * determineCallback runs only from the positive button.
 */
fun Fragment.dialog(message: String, determineCallback: () -> Unit) = view?.dialog(KGravity.CENTER) {
    setTitle(R.string.k_alert_title)
    setMessage(message)
    setPositiveButton(R.string.k_alert_positive_text) { _, _, _ ->
        determineCallback()
    }
    setNegativeButton(R.string.k_alert_negative_text)
}

fun Fragment.dialog(init: (KDialog.Builder.() -> Unit)? = null) =
    view?.dialog(init)
fun Fragment.dialog(gravity: KGravity, init: (KDialog.Builder.() -> Unit)?) =
    view?.dialog(gravity, init)

/**
 * Uses the first child of the content frame as the View, so the result is null until the activity
 * has a layout in that frame.
 */
fun Activity.dialog(init: (KDialog.Builder.() -> Unit)? = null) =
    (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.dialog(init)

fun Activity.dialog(gravity: KGravity, init: (KDialog.Builder.() -> Unit)? = null) =
    (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.dialog(gravity, init)
