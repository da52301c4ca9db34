/*
 * Reads a view's start and end padding through an implementation picked from the SDK level. On API
 * 17 and up it returns the layout-direction-aware paddingStart and paddingEnd; below that it falls
 * back to left and right padding.
 */
package com.alribex.library.widget

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

object Compat {
    /**
     * Picked once when the object is first used, so the SDK check runs once per process.
     */
    private val IMPL: CompatPlusImpl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        JbMr1CompatPlusImpl()
    } else {
        BaseCompatPlusImpl()
    }

    fun getPaddingStart(view: View): Int = IMPL.getPaddingStart(view)

    fun getPaddingEnd(view: View): Int = IMPL.getPaddingEnd(view)

    private interface CompatPlusImpl {
        /**
         * @return the paddingStart.
         */
        fun getPaddingStart(view: View): Int

        /**
         * @return the paddingEnd.
         */
        fun getPaddingEnd(view: View): Int
    }

    private open class BaseCompatPlusImpl : CompatPlusImpl {
        override fun getPaddingEnd(view: View): Int = view.paddingRight

        override fun getPaddingStart(view: View): Int = view.paddingLeft
    }

    /**
     * Extends the base class and overrides both methods, so the base bodies only run below API 17.
     */
    private class JbMr1CompatPlusImpl : BaseCompatPlusImpl() {
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        override fun getPaddingEnd(view: View): Int = view.paddingEnd

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        override fun getPaddingStart(view: View): Int = view.paddingStart

    }

}
