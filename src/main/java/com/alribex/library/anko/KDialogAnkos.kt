/*
 * Builds KDialog instances from a Context, View or Fragment. The check overloads make a
 * confirmation dialog whose positive button runs callback and which gets a negative button only
 * when cancelable is true. The shorter overloads set cancelable to true and delegate down to the
 * Context String form. custom returns an unbuilt KDialog.Builder, so the caller can adjust it and
 * must call create.
 */
package com.alribex.library.anko

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.alribex.library.R
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.app.dialog.helper.IKViewHelper
import com.alribex.library.enums.KGravity

fun Context.check(message: String?, cancelable: Boolean, callback: () -> Unit): KDialog {
    // A null message is replaced with fixed text, so setMessage never receives null.
    val msg = message ?: "no message"
    val builder = KDialog.Builder(this)
    builder.setTitle(R.string.k_alert_title)
    builder.setCancelable(cancelable)
    builder.setMessage(msg)
    // The lambda ignores its three click arguments and only calls callback.
    builder.setPositiveButton(R.string.k_alert_positive_text) { _, _, _ -> callback.invoke() }
    // Without cancel there is no negative button, so the dialog gets only the positive one.
    if (cancelable) {
        builder.setNegativeButton(R.string.k_alert_negative_text)
    }
    return builder.create()
}

fun Context.check(message: Int, cancelable: Boolean, callback: () -> Unit): KDialog {
    val msg = string(message)
    val builder = KDialog.Builder(this)
    builder.setTitle(R.string.k_alert_title)
    builder.setCancelable(cancelable)
    builder.setMessage(msg)
    builder.setPositiveButton(R.string.k_alert_positive_text) { _, _, _ -> callback.invoke() }
    if (cancelable) {
        builder.setNegativeButton(R.string.k_alert_negative_text)
    }
    return builder.create()
}

fun Context.check(message: String?, callback: () -> Unit): KDialog {
    return check(message, true, callback)
}

fun Context.check(message: Int?, callback: () -> Unit): KDialog {
    return check(string(message), callback)
}

fun View.check(message: Int, callback: () -> Unit): KDialog {
    return context.check(message, callback)
}
fun View.check(message: String, callback: () -> Unit): KDialog {
    return context.check(message, callback)
}

/**
 * Returns null when the fragment has no view; the String form also returns null when message is
 * null.
 */
fun Fragment.check(message: Int, callback: () -> Unit): KDialog? {
    return view?.check(message, callback)
}
fun Fragment.check(message: String?, callback: () -> Unit): KDialog? {
    message?:return null
    return view?.check(message, callback)
}

fun Context.custom(
        gravity: KGravity = KGravity.CENTER,
        title: String?,
        helper: IKViewHelper,
        submit: String? = null,
        cancel: String? = null
): KDialog.Builder {
    // Title, submit and cancel are each applied only when non-null, so passing null leaves that
    // part out.
    val builder = KDialog.Builder(this,gravity)
    title?.run { builder.setTitle(this) }
    builder.setViewHelper(helper)
    submit?.run { builder.setPositiveButton(submit) }
    cancel?.run { builder.setNegativeButton(cancel) }
    return builder
}

fun View.custom(
        gravity: KGravity = KGravity.CENTER,
        title: String?,
        helper: IKViewHelper,
        submit: String? = null,
        cancel: String? = null
): KDialog.Builder {
    return context.custom(gravity,title, helper, submit, cancel)
}

fun Fragment.custom(
        gravity: KGravity = KGravity.CENTER,
        title: String?,
        helper: IKViewHelper,
        submit: String? = null,
        cancel: String? = null
): KDialog.Builder? {
    // Returns null when the fragment has no context, e.g. when it is not attached.
    return context?.custom(gravity,title, helper, submit, cancel)
}
