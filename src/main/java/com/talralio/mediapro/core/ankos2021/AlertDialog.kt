/*
 * Shortcuts for building AlertDialogs: confirm dialogs with positive and negative buttons, plain
 * message notices, and item pickers that report the chosen DialogOptionVO. The Int-resource
 * variants return an unshown Builder, so the caller can adjust it and call show. The String
 * confirm variants and the message dialog show at once. Overloads delegate down to one full form,
 * filling in the default tip title and an empty cancel handler.
 */
package com.talralio.mediapro.core.ankos2021

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.talralio.mediapro.R

/**
 * Uses the R.string.tip title and a no-op cancel.
 */
fun Context.check(message: Int, submit: (DialogInterface, Int)->Unit): AlertDialog.Builder {
    return check(R.string.tip, message, submit) { _, _ -> }
}

fun Context.check(title: Int, message: Int, submit: (DialogInterface, Int)->Unit): AlertDialog.Builder {

    return check(title, message, submit) { _, _ -> }
}

/**
 * Both buttons close the dialog after their handler runs; nothing appears until the caller calls
 * show on the returned builder.
 */
fun Context.check(title: Int, message: Int, submit: (DialogInterface, Int)->Unit, cancel: (DialogInterface, Int)->Unit): AlertDialog.Builder {

    return AlertDialog.Builder(this).setTitle(title).setMessage(message)
        .setPositiveButton(R.string.k_alert_positive_text) { dialog, id ->
            submit(dialog, id)
        }
        .setNegativeButton(R.string.k_alert_negative_text) { dialog, id ->
            cancel(dialog, id)
        }
}

fun Context.check(message: String, submit: (DialogInterface, Int)->Unit, cancel: ((DialogInterface, Int)->Unit)? = null){
    check(null, message, submit, cancel)
}

/**
 * A null title leaves the dialog untitled; a null cancel gives a negative button with no listener,
 * which just closes it.
 */
fun Context.check(title: String?, message: String, submit: (DialogInterface, Int)->Unit, cancel: ((DialogInterface, Int)->Unit)? = null){
    AlertDialog.Builder(this).run{
        title?.let{
            setTitle(it)
        }
        setMessage(message)
            .setPositiveButton(R.string.k_alert_positive_text) { dialog, id ->
                submit(dialog, id)
            }
            .setNegativeButton(R.string.k_alert_negative_text, cancel?.let{ DialogInterface.OnClickListener{ dialog, id -> it(dialog, id)} })
            .show()
    }
}

/**
 * One-button notice under the tip title; the OK handler does nothing beyond closing.
 */
fun Context.dialog(message: String): AlertDialog {

    val builder = AlertDialog.Builder(this)
    builder.setTitle(R.string.tip)
    builder.setMessage(message)
    builder.setPositiveButton(R.string.k_alert_positive_text) { _, _ -> }
    return builder.show()
}

fun View.dialog(message: String): AlertDialog {
    return this.context.dialog(message)
}

fun Context.dialog(title: Int, options: List<DialogOptionVO>, callback: (DialogOptionVO)->Unit): AlertDialog.Builder {
    return this.dialog(this.getString(title), options, callback)
}

fun Context.dialog(options: List<DialogOptionVO>, callback: (DialogOptionVO)->Unit): AlertDialog.Builder {
    return this.dialog(null, options, callback)
}

// 创建获取用户点击
fun Context.dialog(title: String?, options: List<DialogOptionVO>, callback: (DialogOptionVO)->Unit): AlertDialog.Builder {
    return AlertDialog.Builder(this)
        .apply{
            title?.let{
                setTitle(it)
            }
            // Labels come from each option's text through CharSequence, and the clicked index is
            // mapped back to its option.
            setItems(options.toTypedArray()){ _: DialogInterface, index: Int ->
                callback(options[index])
            }
        }
}

fun View.dialog(title: Int, options: List<DialogOptionVO>, callback: (DialogOptionVO)->Unit): AlertDialog.Builder {

    return AlertDialog.Builder(this.context)
        .apply{
            setTitle(title)
            setItems(options.toTypedArray()){ _: DialogInterface, index: Int ->
                callback(options[index])
            }
        }
}

fun Context.dialog(): AlertDialog.Builder {

    return AlertDialog.Builder(this)
}

/**
 * Hands an unshown builder to the block, which must configure it and call show itself; nothing is
 * returned.
 */
fun Context.dialog(callback: AlertDialog.Builder.()->Unit) {

    return AlertDialog.Builder(this).run(callback)
}

fun View.dialog(callback: AlertDialog.Builder.()->Unit) {
    return context.dialog(callback)
}
