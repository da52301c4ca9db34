/*
 * Shows topics as a refreshable list that can load more. The fragment gives its base class a
 * TopicAdapter for the rows, a TopicMgr that fills in the data, and a dip(5) gap between items.
 */
package com.talralio.guilin.enjoy.topic

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.topic.been.Topic
import com.talralio.guilin.enjoy.topic.recycler.TopicAdapter
import com.alribex.library.anko.dip
import com.alribex.library.app.recycler.KRecyclerAdapter

class TopicFragment : CRefreshRecyclerFragment<Topic>() {

    override fun getRecyclerItemDecorationGap(): Int {
        return dip(5)
    }

    override fun onCallback(type: String, position: Int, bean: Topic, extra: HashMap<String, Any>) {

    }

    override fun generateAdapter(): KRecyclerAdapter<Topic> {
        return TopicAdapter()
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return TopicMgr()
    }

    /**
     * Always returns true, so load-more stays on no matter how many topics are loaded.
     */
    override fun getCanLoadMore(): Boolean {
        return true
    }
}
