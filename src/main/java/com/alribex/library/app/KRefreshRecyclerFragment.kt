/*
 * Recycler fragment with refreshing turned on, using the combined refresh-recycler layout.
 */
package com.alribex.library.app

import com.alribex.library.R

abstract class KRefreshRecyclerFragment<T> : KRecyclerFragment<T>() {

    override val canRefresh: Boolean
        get() = true

    override fun getContentViewResId(): Int = R.layout.k_fragment_recycler_refresh_base

}
