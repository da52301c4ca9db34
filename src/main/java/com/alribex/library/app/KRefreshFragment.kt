/*
 * Fragment base whose content view is the refresh base layout.
 */
package com.alribex.library.app

import com.alribex.library.R

open class KRefreshFragment : KFragment() {

    override fun getContentViewResId(): Int = R.layout.k_fragment_refresh_base

}
