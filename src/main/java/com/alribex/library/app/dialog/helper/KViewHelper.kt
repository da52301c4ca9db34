/*
 * Base for IKViewHelper implementations that stores the submit and dismiss callbacks and lets
 * subclasses fire them. Both are lateinit, so onCallback and onDismiss must be called before post
 * or dismiss, or the access throws.
 */
package com.alribex.library.app.dialog.helper

import android.content.Context
import android.view.View

abstract class KViewHelper(
    val context: Context
): IKViewHelper {

    override val customView: View? get() = mView

    private var mView: View? = null

    final override fun onCallback(callback: (Boolean, result: HashMap<String, Any?>) -> Unit) {
        this.mCallback = callback
    }

    final override fun onDismiss(callback: () -> Unit) {
        this.mDismiss = callback
    }

    protected fun dismiss() {
        this.mDismiss()
    }

    /**
     * 请求执行
     * 获取$result
     */
    protected fun post(close: Boolean = true) = post(close, result ?: HashMap())

    /**
     * Runs the builder on the map from result, or on a new empty map when result is null, then
     * posts it; for example, put("k", 1) adds that entry.
     */
    protected fun post(close: Boolean, resultInit: HashMap<String, Any?>.() -> Unit) {
        val result: HashMap<String, Any?> = result ?: HashMap()
        resultInit.invoke(result)
        post(close, result)
    }

    /**
     * 请求执行
     */
    protected fun post(close: Boolean, result: HashMap<String, Any?>) {
        println("mCallback:: $mCallback")
        this.mCallback(close, result)
    }

    private lateinit var mCallback: (close: Boolean, result: HashMap<String, Any?>) -> Unit
    private lateinit var mDismiss: () -> Unit
}
