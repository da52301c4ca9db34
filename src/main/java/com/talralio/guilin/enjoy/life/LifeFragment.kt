/*
 * Shows the life-services screen: a grid of LifeBean entries in fragment_life, which also holds a
 * loop view. LifeMgr supplies the list once the view is parsed, and LifeAdapter builds the cells.
 */
package com.talralio.guilin.enjoy.life

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRecyclerFragment
import com.talralio.guilin.enjoy.life.been.LifeBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KLoopView

class LifeFragment : CRecyclerFragment<LifeBean>() {

    private lateinit var mAdapter: LifeAdapter
    private lateinit var mLoopView: KLoopView

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return LifeMgr()
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_life
    }

    override fun generateAdapter(): KRecyclerAdapter<LifeBean> {
        // The adapter is kept in mAdapter as well as being handed to the base class.
        mAdapter = LifeAdapter()
        return mAdapter
    }

    override fun generateLayoutManager(): RecyclerView.LayoutManager {
        // Four columns per row, scrolling vertically, not reversed.
        return GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
    }

    override fun getRecyclerOverScrollMode(): Int {
        return View.OVER_SCROLL_NEVER
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // This cast throws if the fragment has no view yet or loopView is missing, so it must run
        // after super.onParseView.
        mLoopView = view?.findViewById<View>(R.id.loopView) as KLoopView
    }

    override fun onCallback(type: String, position: Int, bean: LifeBean, extra: HashMap<String, Any>) {
    }
}
