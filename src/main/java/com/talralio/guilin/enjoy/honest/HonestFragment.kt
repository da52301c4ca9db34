/*
 * Shows a vertical, load-more list of Vod items through VodAdapter, with data handled by
 * HonestMgr. Item callbacks are first passed to the parent and logged. Each callback then gets a
 * ContentBeanI that bundles the Vod with its action names. Only the "collection_vod" callback is
 * acted on here: a logged-out user gets a login toast, and otherwise an event carrying the Vod and
 * its position is posted. Item clicks open the detail list screen with an equivalent ContentBeanI,
 * and updateCollection flips a Vod's collection flag and refreshes its row.
 */
package com.talralio.guilin.enjoy.honest

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.app.TypeListFragment
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.video.adapter.VodAdapter
import com.talralio.guilin.enjoy.video.been.Vod
import com.talralio.guilin.enjoy.video.been.VodType
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.toast
import com.alribex.library.app.recycler.KRecyclerAdapter

import java.util.HashMap

/**
 * 本站评比的视频Fragment
 */
class HonestFragment : TypeListFragment<VodType, Vod>() {

    /**
     * Assigned only in generateAdapter, so updateCollection must not run before the adapter has
     * been generated.
     */
    private lateinit var mAdapter: VodAdapter

    override fun generateLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    override fun generateAdapter(): KRecyclerAdapter<Vod> {
        mAdapter = VodAdapter()
        return mAdapter
    }

    //此fragment支持加载更多
    override val canLoadMore: Boolean
        get() = true

    override fun generateFragmentMgrI(): CFragmentMgr? = HonestMgr()

    override fun onCallbackHandle(type: String, position: Int, bean: Vod, extra: HashMap<String, Any>) {
        super.onCallbackHandle(type, position, bean, extra)
        //====================  追踪栈帧信息输出  ====================\
        arrayOf<Any?>("*************----type=$type--------*************").apply {
            // s collects the array elements joined by "|||| ". With the single element here, it
            // ends as the banner string itself.
            var s: String? = null
            map { it ->
                if (s == null) s = it?.toString() ?: "null"
                else s = s.toString() + "|||| " + it
            }
            this@HonestFragment.apply {
                // this@apply refers to the innermost apply, so the log tag is the fragment's
                // toString, and the message includes the current thread id.
                Log.i(this@apply.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${s
                        ?: "null"})))   -->>  trace end  <<--")
            }
        }
        //====================  追踪栈帧信息输出  ====================/
        ContentBeanI(
                tReadDetail = "Vod.ReadDetail",
                tReadComment = "Vod.ReadComment",
                tDiscuss = "Vod.ToCommentContent",
                tReply = "Vod.ToReplyComment",
                tDel = "Vod.ToDeleteComment",
                tPraise = "Vod.ChangePraise",
                tShare = "Vod.ToShare",
                tColl = "Vod.ToCollection",
                title = bean.title,
                time = bean.time,
                any = bean
        ).apply {
            // Any type other than "collection_vod" does nothing beyond the parent handling and the
            // log.
            when (type) {
                "collection_vod" -> {
                    if (User.self == null) toast(R.string.to_login)
                    else postEvent("collection_vod") {
                        // Inside postEvent, the Vod (any) and the item position are attached to
                        // the event, so the receiver can find the row to update.
                        serializable(this, any)
                        position(this, position)
                    }
                }
            }
        }
    }

    //跳转到详情界面
    override fun onItemClick(position: Int, bean: Vod, extra: HashMap<String, Any>) {
        // The detail screen gets the same action names and Vod as the callback path, so both
        // screens use one set of action names.
        openActivity("app/vod/activity/vod_detail_list") {
            contentBeanI(ContentBeanI(
                    tReadDetail = "Vod.ReadDetail",
                    tReadComment = "Vod.ReadComment",
                    tDiscuss = "Vod.ToCommentContent",
                    tReply = "Vod.ToReplyComment",
                    tDel = "Vod.ToDeleteComment",
                    tPraise = "Vod.ChangePraise",
                    tShare = "Vod.ToShare",
                    tColl = "Vod.ToCollection",
                    title = bean.title,
                    time = bean.time,
                    any = bean
            ))
        }
    }

    /**
     * 更新收藏状态
     */
    fun updateCollection(vod: Vod, position: Int) {
        // Toggles only the local flag, so true becomes false and false becomes true, and does not
        // contact any server.
        vod.collection = !vod.collection
        // Rebinds just this row, so the position must still match the Vod's place in the adapter.
        mAdapter.notifyItemChanged(position)
    }

}
