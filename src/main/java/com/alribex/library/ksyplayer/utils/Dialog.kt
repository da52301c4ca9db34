package com.alribex.library.ksyplayer.utils

import android.view.View

/**
 * The player's loading indicator: [init] names the view, [show]/[dismiss] show and hide it.
 */
object Dialog {

    private var mLoadingView: View? = null

    fun init(view: View?) {
        mLoadingView = view
    }

    fun show() {
        mLoadingView?.visibility = View.VISIBLE
    }

    fun dismiss() {
        mLoadingView?.visibility = View.GONE
    }
}
