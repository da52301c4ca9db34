/*
 * Converts dp to pixels, rounding: 3 dp at density 1.5 gives 5.
 */
package com.alribex.library.ksyplayer.utils

import android.content.Context

object PixelUtils {

    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
