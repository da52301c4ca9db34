/*
 * Contract for a helper that builds a custom view, reports a submit as a close flag plus result
 * map, and reports dismissal.
 */
package com.alribex.library.app.dialog.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.annotation.LayoutRes

interface IKViewHelper {

    /**
     * 注册接收提交结果的回调
     */
    fun onCallback(callback: (Boolean, result: HashMap<String, Any?>) -> Unit)

    fun onDismiss(callback: () -> Unit)

    @get:LayoutRes
    val layoutResId: Int get() = 0

    fun toCreateView(context: Context): View? = null

    /**
     * 获取构建完成的视图
     */
    val customView: View?

    /**
     * 构建完成回调（custom view初始连接事件
     */
    fun onCreateViewComplete(view: View) {}


    val result: HashMap<String, Any?>? get() = null

    val editText: EditText? get() = null

}

/**
 * Takes the given view, else inflates layoutResId (any inflation error, including for the default
 * 0, yields null), else calls the one-argument toCreateView; onCreateViewComplete runs only when
 * one of these produced a view.
 */
fun IKViewHelper.toCreateView(context: Context, view: View?): View? {
    val v = view ?: (try {
        LayoutInflater.from(context).inflate(layoutResId, null)
    } catch (e: Exception) {
        null
    }) ?: this.toCreateView(context) ?: return null
    onCreateViewComplete(v)
    return v
}
