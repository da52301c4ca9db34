/*
 * Extension functions animate a View's alpha, x and y through its ViewPropertyAnimator, and start
 * or stop an AnimationDrawable background. Each animation cancels the running one first. It then
 * either calls complete at once, when the property already equals the target, or sets the
 * duration, target and end action and starts. The y2 overloads pass null for any callback they are
 * not given.
 */
package com.alribex.library.anko

import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.View

fun View.alphaTo(duration: Long, to: Float, complete: ((view: View) -> Unit)? = null) {
    // Cancelling first stops a prior animation, and that animation's end action then never runs.
    animate().cancel()

    // This is an exact float match, and complete then runs synchronously, e.g. alphaTo(300, 1f) on
    // an opaque view.
    if (alpha == to) {
        complete?.invoke(this)
        return
    }

    // animate() returns the same animator for a view on every call, so these calls configure a
    // single animation.
    animate().duration = duration
    // complete runs from the end action once the animation reaches its end.
    animate().alpha(to).withEndAction { complete?.invoke(this) }
    animate().start()
}

fun View.x2(duration: Long, to: Float, complete: ((view: View) -> Unit)? = null) {
    animate().cancel()

    if (x == to) {
        complete?.invoke(this)
        return
    }

    animate().duration = duration
    animate().x(to).withEndAction { complete?.invoke(this) }
    animate().start()
}

fun View.y2(duration: Long, to: Float) {
    y2(duration, to, null, null)
}

fun View.y2(duration: Long, to: Float, complete: ((view: View) -> Unit)?) {
    y2(duration, to, null, complete)
}

fun View.y2(duration: Long, to: Float, update: ((value: Float, preValue: Float) -> Unit)?, complete: ((view: View) -> Unit)?) {
    animate().cancel()

    if (y == to) {
        complete?.invoke(this)
        return
    }

    animate().duration = duration
    // As in alphaTo and x2, completion here uses withEndAction, which runs when the animation
    // ends but not when it is cancelled.
    animate().y(to)
            .setUpdateListener {
                // Receives the animator's animated value and the view's y as read at that frame.
                update?.invoke(it.animatedValue as Float, y)
            }
            .withEndAction {
                Log.e("KAnimateAnkos", "withEndAction")
                complete?.invoke(this)
            }
    animate().start()
}

fun View.startBackgroundAnimator() {
    // A background that is not an AnimationDrawable gives null, leaving only the show call to take
    // effect.
    val animationDrawable = background as? AnimationDrawable
    if (animationDrawable != null && !animationDrawable.isRunning) {
        animationDrawable.start()
    }
    show()
}

fun View.stopBackgroundAnimator() {
    val animationDrawable = background as? AnimationDrawable
    if (animationDrawable != null && animationDrawable.isRunning) {
        animationDrawable.stop()
    }
    hide()
}

fun View.getAnimator() = background as? AnimationDrawable

fun AnimationDrawable.open() {
    if (isRunning) {
        return
    }
    start()
}

fun AnimationDrawable.close() {
    if (!isRunning) {
        return
    }
    stop()
}
