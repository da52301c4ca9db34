/*
 * Detects the soft keyboard opening and closing by measuring the visible window frame of the
 * context's root view on every global layout. with registers the listener at once, and
 * onKeyboardChanged stores the callback that each height change is passed to. Detaching the view
 * given to with, or calling onDestroy, unregisters the listener and drops the callback. The first
 * nonzero height is kept as the no-keyboard baseline.
 */
package com.alribex.library.keyboard

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.alribex.library.anko.getRoot

/**
 * 当键盘弹出隐藏的时候会调用 onKeyboardChanged 设置的回调。
 * 如果回调参数 isPopup 为 true 标志着键盘弹出，为 false 表示键盘关闭。
 * 当 isPopup 为 true 的时候，height 是指键盘的高度。
 */
class KeyboardChangeListener :ViewTreeObserver.OnGlobalLayoutListener{
    private var mContentView: View? = null
    private var mRootView: View? = null
    private var mOnKeyboardChanged: ((isPopup:Boolean, keyboardHeight: Int) -> Unit)? = null

    private var mPreHeight = 0       //记录以前的高度
    private var mOriginHeight = 0    //初始化高度

    /**
     * Registration does not wait for attach. The attach listener only tears down, and only when
     * this same view leaves its window.
     */
    fun with(view : View) : KeyboardChangeListener{
        view.addOnAttachStateChangeListener(object :View.OnAttachStateChangeListener{
            override fun onViewDetachedFromWindow(v: View) {
                if(view != v)   return
                onDestroy()
            }
            override fun onViewAttachedToWindow(v: View) {
                mRootView = v.rootView
            }
        })
        view.context.initialize()
        return this
    }

    private fun Context.initialize(){
        mContentView = this.getRoot()
        mContentView?.viewTreeObserver?.addOnGlobalLayoutListener(this@KeyboardChangeListener)
    }

    /**
     * 全局viewTree监听
     */
    override fun onGlobalLayout() {
        val r = Rect()
        mContentView?.let { it.getWindowVisibleDisplayFrame(r)
            val h = r.height()
            if(h==0) return //为空信号，跳出
            //以下是判断开启键盘与关闭键盘
            var isKeyboardChange = false
            // The first nonzero frame height becomes the baseline, so attach while the keyboard is
            // closed or open and closed will be inverted.
            if(mPreHeight == 0){  //初始化
                mPreHeight = h
                mOriginHeight = h
            }else{
                if(mPreHeight != h){
                    mPreHeight = h
                    isKeyboardChange = true
                }
            }
            if(isKeyboardChange){
                // Any height other than the baseline means open. For example, baseline 1920 and
                // frame 1100 give a keyboard height of 820. Returning to 1920 reports closed with
                // 0.
                val isKeyboardPop = mOriginHeight !=h
                val keyboardHeight = if(isKeyboardPop) {mOriginHeight-h} else 0
                mOnKeyboardChanged?.invoke(isKeyboardPop,keyboardHeight)
            }
        }
    }

    fun onKeyboardChanged(callback: (isPopup:Boolean, keyboardHeight: Int) -> Unit):KeyboardChangeListener{
        mOnKeyboardChanged = callback
        return this
    }

    fun onDestroy() {
        this.mContentView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        this.mContentView = null
        this.mOnKeyboardChanged = null
    }
}
