/*
 * Context helpers look up a string resource and return null for a missing id instead of throwing,
 * with an optional fallback resource.
 */
@file:JvmName("KNetworkAnkoKt")

package com.alribex.library.network.api.ankos

import android.content.Context
import android.content.res.Resources

fun Context.string(resId: Int): String? {
    try {
        return getString(resId)
    } catch (res: Resources.NotFoundException) {
        return null
    }
}

/**
 * Only the first id is guarded, so a missing defaultResId still throws.
 */
fun Context.string(resId: Int, defaultResId: Int): String {
    val string = string(resId)
    if (string == null) {
        return getString(defaultResId)
    } else {
        return string
    }
}
