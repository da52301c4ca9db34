/*
 * Sets the given view's visibility to GONE, so it takes no layout space.
 */
package com.alribex.library.ksymedia.widget

import android.view.View

internal object HideControllerBar : (View) -> Unit {
    override fun invoke(it: View) {
        it.visibility = View.GONE
    }

}
