/*
 * Shows LifeBean items as a refreshable, non-overscrolling grid with four columns that scrolls
 * vertically. The base class asks for the adapter and the layout manager. The adapter it is given
 * is also kept in mAdapter, and onParseView finds the loop view in the inflated layout.
 */
package com.talralio.mediapro.module.life

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.module.life.been.LifeBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KLoopView

class LifeFragment : CRefreshRecyclerFragment<LifeBean>() {

    private var mAdapter: LifeAdapter? = null
    private var mLoopView: KLoopView? = null

    override fun getContentViewResId(): Int = R.layout.fragment_life

    override fun toGenerateAdapter(): KRecyclerAdapter<LifeBean> {
        return LifeAdapter()
            .also {
                mAdapter = it
            }
    }

    /**
     * Four columns of vertical, non-reversed rows.
     */
    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)

    override fun onCallback(type: String, position: Int, bean: LifeBean, extra: HashMap<String, Any>) {

    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws if the fragment has no view yet.
        mLoopView = (view ?: throw Error()).findViewById<KLoopView>(R.id.loopView)
    }

    override fun getRecyclerOverScrollMode(): Int = View.OVER_SCROLL_NEVER

}
