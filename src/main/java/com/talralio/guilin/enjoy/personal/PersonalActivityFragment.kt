/*
 * Lists PersonalActivityBean rows in a refreshable recycler, with ActivityAdapter drawing the rows
 * and PersonalActivityMgr supplying the data.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.personal.been.PersonalActivityBean
import com.talralio.guilin.enjoy.personal.recycler.ActivityAdapter
import com.alribex.library.app.recycler.KRecyclerAdapter

class PersonalActivityFragment : CRefreshRecyclerFragment<PersonalActivityBean>() {
    override fun getContentViewResId(): Int = R.layout.fragment_personal_activity
    /**
     * Load-more is enabled, and the recycler's item decoration uses a gap value of 20.
     */
    override fun getCanLoadMore(): Boolean = true
    override fun getRecyclerItemDecorationGap(): Int = 20
    /**
     * Row callbacks of any type arrive here and take no action.
     */
    override fun onCallback(type: String, position: Int, bean: PersonalActivityBean, extra: HashMap<String, Any>) {
    }

    override fun generateAdapter(): KRecyclerAdapter<PersonalActivityBean> = ActivityAdapter()
    override fun generateFragmentMgrI(): CFragmentMgr? = PersonalActivityMgr()
}
