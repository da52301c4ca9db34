/*
 * Runs alpha fades on views, with each new fade replacing the previous one. The running
 * ObjectAnimator is kept in the view's tag under ksy_alpha_animator_key. alphaAnimateTo clears
 * that tag through deleteAlphaAnimate, starts a new animator and calls onEnd when it finishes.
 */
package com.alribex.library.ksymedia.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.alribex.library.ksymedia.R


/**
 * 删除 or 取消动画执行
 */
fun View.deleteAlphaAnimate() {
    val aa = this.getTag(R.id.ksy_alpha_animator_key) as? ObjectAnimator
    // Listeners are removed before cancel, because cancel also fires onAnimationEnd, which would
    // otherwise run the old fade's onEnd.
    aa?.removeAllListeners()
    aa?.cancel()
    this.setTag(R.id.ksy_alpha_animator_key, null)
}


/**
 * 透明度动画
 */
fun View.alphaAnimateTo(
    to: Float,
    duration: Long = 0,
    delay: Long = 0,
    onEnd: ((View) -> Unit)? = null
) {
    deleteAlphaAnimate()
    val view = this
    // Starting from the current alpha lets an interrupted fade continue smoothly instead of
    // jumping.
    val aa = ObjectAnimator.ofFloat(view, "alpha", view.alpha, to)
    this.setTag(R.id.ksy_alpha_animator_key, aa)
    aa.startDelay = delay
    aa.duration = duration
    aa.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
            // Clears the tag before onEnd runs, so onEnd may start a new fade.
            deleteAlphaAnimate()
            onEnd?.invoke(view)
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationStart(p0: Animator) {
        }

    })
    aa.start()
}
