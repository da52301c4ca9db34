/*
 * Recycler fragment whose manager hook is narrowed to generateFragmentMgrI, which returns null by
 * default.
 */
package com.talralio.guilin.enjoy.base.app

import com.alribex.library.app.KRecyclerFragment
import com.alribex.library.app.manager.KFragmentMgr

abstract class CRecyclerFragment<T> : KRecyclerFragment<T>() {

    final override fun generateFragmentMgr(): KFragmentMgr? = generateFragmentMgrI()

    open fun generateFragmentMgrI(): CFragmentMgr? = null
}
