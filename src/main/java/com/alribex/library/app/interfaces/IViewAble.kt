/*
 * Resolves a root view: an Activity's first content child, else a Fragment's view, else the object
 * itself as a View.
 */
package com.alribex.library.app.interfaces

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

interface IViewAble {

    val iViewAble: View?
        get() = (this as? Activity)?.findViewById<View?>(android.R.id.content).let {
            (it as? ViewGroup)?.getChildAt(0)
        }
            ?: (this as? Fragment)?.view
            ?: (this as? View)
}
