package com.alribex.library.app

import android.view.View
import androidx.annotation.IdRes

/**
 * Throws Error when the fragment has no view yet.
 */
fun <T : View> KFragment.find(@IdRes id: Int): T = (view ?: throw Error()).findViewById(id)
/**
 * Null when there is no view, no match, or the type differs.
 */
inline fun <reified T : View> KFragment.findOptional(@IdRes id: Int): T? = view?.findViewById<View>(id) as? T
