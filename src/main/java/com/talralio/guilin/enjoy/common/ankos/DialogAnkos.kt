/*
 * Input-dialog overloads for Fragment, View and Context all pass down to the Context version,
 * which gives a KInput.Builder an InputViewHolder. The Fragment forms return null when the
 * fragment has no view. The callback's Boolean result decides whether the dialog is dismissed.
 */
package com.talralio.guilin.enjoy.common.ankos

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import com.talralio.guilin.enjoy.R
import com.alribex.library.anko.toast
import com.alribex.library.widget.input.KInput

/**
 * 显示输入框
 */
fun Fragment.input(callback: (text: String) -> Unit)
        = view?.input(callback)

/**
 * 显示输入框
 */
fun Fragment.input(defaultText: String? = null,
                   isNumber: Boolean = false,
                   callback: (text: String) -> Boolean)
        = view?.input(defaultText, isNumber, callback)

/**
 * 显示输入框
 */
fun View.input(callback: (text: String) -> Unit) = input(null, false) {
    // Empty text shows a toast and returns false, so the dialog stays open. The Unit callback only
    // ever receives non-empty text, and returning true lets the holder dismiss.
    if (it.isEmpty()) {
        toast(R.string.comment_tip_not_empty)
        false
    } else {
        callback.invoke(it)
        true
    }
}

/**
 * 显示输入框
 */
fun View.input(defaultText: String? = null,
               isNumber: Boolean = false,
               callback: (text: String) -> Boolean)
        = context.input(defaultText, isNumber, callback)

/**
 * 显示输入框
 */
fun Context.input(defaultText: String? = null,
                  isNumber: Boolean = false,
                  callback: (text: String) -> Boolean)
        = KInput.Builder(this)
            .setViewHolder(InputViewHolder(isNumber, defaultText, callback))
