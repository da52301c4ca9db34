/*
 * Waits 3000 ms, fades the view to transparent over 300 ms, then hands it to HideAfterFade.
 */
package com.alribex.library.ksymedia.widget

import android.view.View

internal object FadeOutPauseTip : (View) -> Unit {


    override fun invoke(it: View) {
        it.alphaAnimateTo(0f, duration = 300, delay = 3000, onEnd = HideAfterFade)
    }

}
