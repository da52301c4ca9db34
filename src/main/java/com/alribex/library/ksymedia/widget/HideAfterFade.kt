/*
 * Sets the view to GONE; FadeOutPauseTip passes it as the fade-end callback.
 */
package com.alribex.library.ksymedia.widget

import android.view.View

internal object HideAfterFade : (View) -> Unit {
    override fun invoke(view: View) {
        view.visibility = View.GONE
    }

}
