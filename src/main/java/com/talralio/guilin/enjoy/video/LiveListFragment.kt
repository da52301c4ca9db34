/*
 * Shows a paged, vertical list of Live items that LiveListMgr loads. One JzvdStd player is built
 * together with the adapter and handed to it. A "go_into_details" callback opens the shared
 * content screen, passing the Live.* request keys and the tapped bean. Pausing the fragment resets
 * every video player Jzvd tracks.
 */
package com.talralio.guilin.enjoy.video

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.app.TypeListFragment
import com.talralio.guilin.enjoy.video.adapter.LiveAdapter
import com.talralio.guilin.enjoy.video.been.Live
import com.talralio.guilin.enjoy.video.been.LiveType
import com.alribex.library.anko.dip
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI

class LiveListFragment : TypeListFragment<LiveType, Live>() {

    /**
     * Set only in generateAdapter; being lateinit, reading it before the adapter is generated
     * throws.
     */
    private lateinit var mJzvd: JzvdStd

    override val recyclerItemDecorationGap: Int
        get() = dip(8)

    override fun generateFragmentMgrI(): CFragmentMgr? = LiveListMgr()
    override val canLoadMore: Boolean = true

    override fun generateLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun generateAdapter(): KRecyclerAdapter<Live> {
        // Each call builds a fresh player and replaces the one held before, so the adapter and
        // this field share the same instance.
        mJzvd = JzvdStd(context)
        return LiveAdapter(mJzvd)
    }

    override fun onCallbackHandle(type: String, position: Int, bean: Live, extra: HashMap<String, Any>) {
        super.onCallbackHandle(type, position, bean, extra)
        // The base handler runs first; only "go_into_details" gets extra handling here, and other
        // types fall through unchanged.
        when (type) {
            "go_into_details" -> {
                openActivity("common/content/activity", {
                    contentBeanI(ContentBeanI(
                            readDetail = "Live.ReadDetail",
                            readComment = "Live.ReadComment",
                            postComment = "Live.ToCommentContent",
                            postCommentReply = "Live.ToReplyComment",
                            deleteComment = "Live.ToDeleteComment",
                            praise = "Live.ChangePraise",
                            share = "Live.ToShare",
                            collection = "Live.ToCollection",
                            title = bean.title,
                            time = bean.time,
                            data = bean
                    ))
                })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Resets all players Jzvd knows about, not just mJzvd, so no video keeps playing once the
        // fragment is paused.
        Jzvd.resetAllVideos()
    }

}
