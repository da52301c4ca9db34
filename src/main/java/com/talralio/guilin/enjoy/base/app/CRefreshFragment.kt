/*
 * Refresh fragment with the same final hook, routed to a protected generateFragmentMgrI that
 * defaults to null.
 */
package com.talralio.guilin.enjoy.base.app

import com.alribex.library.app.KRefreshFragment
import com.alribex.library.app.manager.KFragmentMgr

open class CRefreshFragment : KRefreshFragment() {

    final override fun generateFragmentMgr(): KFragmentMgr? = generateFragmentMgrI()

    protected open fun generateFragmentMgrI(): CFragmentMgr? = null
}
