/*
 * Guesses whether the soft keyboard is open by checking each global layout of a root view, and
 * tells registered listeners when that guess changes. The instance registers itself with the view
 * tree observer when it is constructed. Each layout pass updates the open flag, and on opening
 * also the stored height, before calling listeners in the order they were added.
 */
package com.alribex.library.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.util.LinkedList

class SoftKeyBroadManager(
    private val mActivityRootView: View,
    private var isSoftKeyboardOpened: Boolean
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private val listeners: MutableList<SoftKeyboardStateListener> = LinkedList()
    var lastSoftKeyboardHeightInPx: Int = 0
        private set

    constructor(rootView: View) : this(rootView, false)

    init {
        mActivityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val r = Rect()
        mActivityRootView.getWindowVisibleDisplayFrame(r)
        // Pixels hidden below the visible window frame: the full root height minus the visible
        // frame height.
        val heightDiff = mActivityRootView.rootView.height - (r.bottom - r.top)
        println("SoftKeyboardStateHelper, heightDiff:$heightDiff")
        // Opening needs more than 500 px and closing needs less than 500 px, so exactly 500 keeps
        // the current state; a 2000 px root with a 1200 px visible frame gives 800 and reports
        // open.
        if (!isSoftKeyboardOpened && heightDiff > 500) { // if more than 500 pixels, its probably a keyboard...
            isSoftKeyboardOpened = true
            notifyOnSoftKeyboardOpened(heightDiff)
        } else if (isSoftKeyboardOpened && heightDiff < 500) {
            isSoftKeyboardOpened = false
            notifyOnSoftKeyboardClosed()
        }
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    fun removeSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.remove(listener)
    }

    private fun notifyOnSoftKeyboardOpened(keyboardHeightInPx: Int) {
        this.lastSoftKeyboardHeightInPx = keyboardHeightInPx
        for (listener in listeners) {
            listener.onSoftKeyboardOpened(keyboardHeightInPx)
        }
    }

    private fun notifyOnSoftKeyboardClosed() {
        for (listener in listeners) {
            listener.onSoftKeyboardClosed()
        }
    }

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)
        fun onSoftKeyboardClosed()
    }
}
