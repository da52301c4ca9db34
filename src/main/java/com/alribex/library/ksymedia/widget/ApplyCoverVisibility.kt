/*
 * Sets whatever view it receives to the visibility value given when constructed.
 */
package com.alribex.library.ksymedia.widget

import android.view.View

internal class ApplyCoverVisibility(private val toVisibility: Int) : (View) -> Unit {

    override fun invoke(it: View) {
        it.visibility = toVisibility
    }
}
