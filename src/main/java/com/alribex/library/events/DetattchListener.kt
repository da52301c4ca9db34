/*
 * Adds one-shot attach and detach hooks to any View. Each registers a listener that removes itself
 * on the first matching event and then runs the callback.
 */
package com.alribex.library.events

import android.view.View

fun View.onDetached(callback : () -> Unit) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
        val listener = this
        override fun onViewDetachedFromWindow(v: View) {
            // The listener is removed before the callback runs, so a callback that re-triggers the
            // event does not fire again.
            removeOnAttachStateChangeListener(listener)
            callback()
        }

        // Attach events are ignored, so the hook stays registered through re-attachments until the
        // first detach.
        override fun onViewAttachedToWindow(v: View) {

        }
    })
}

fun View.onAttached(callback : () -> Unit) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        val listener = this
        override fun onViewAttachedToWindow(v: View) {
            removeOnAttachStateChangeListener(listener)
            callback()
        }

        override fun onViewDetachedFromWindow(v: View) {

        }

    })
}
