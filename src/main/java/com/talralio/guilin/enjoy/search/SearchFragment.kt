/*
 * Shows the search list as a recycler fragment of SearchBean rows inside the base_search layout.
 * SearchAdapter picks a row layout for each bean type, and SearchMgr fills the list after the view
 * is parsed.
 */
package com.talralio.guilin.enjoy.search

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRecyclerFragment
import com.talralio.guilin.enjoy.search.been.SearchBean
import com.talralio.guilin.enjoy.search.recycler.SearchAdapter
import com.alribex.library.app.recycler.KRecyclerAdapter

class SearchFragment : CRecyclerFragment<SearchBean>() {
    override fun getContentViewResId(): Int = R.layout.base_search

    override fun generateAdapter(): KRecyclerAdapter<SearchBean> = SearchAdapter()

    override fun generateFragmentMgrI(): CFragmentMgr? = SearchMgr()
}
