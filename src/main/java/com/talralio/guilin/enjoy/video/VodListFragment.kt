/*
 * Shows a vertical, always-pageable list of Vod items for one type and handles row taps and the
 * collection action. Item taps open a detail screen and pass a ContentBeanI that carries the Vod.*
 * operation keys with the tapped item. A "collection_vod" callback is checked against the
 * logged-in user, then posted as an event carrying the item and its row position. The VodListMgr
 * from generateFragmentMgrI handles that event and later calls updateCollection to flip the flag
 * and redraw that one row.
 */
package com.talralio.guilin.enjoy.video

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

class VodListFragment:TypeListFragment<VodType, Vod>(){

    /**
     * Kept so updateCollection can redraw a single row; it is set only in generateAdapter, so
     * reading it earlier throws because it is lateinit.
     */
    private lateinit var mAdapter:VodAdapter

    override fun generateAdapter(): KRecyclerAdapter<Vod> {
        mAdapter=VodAdapter()
        return mAdapter
    }

    override fun generateLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL,false)
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return VodListMgr()
    }

    override fun onCallbackHandle(type: String, position: Int, bean: Vod, extra: HashMap<String, Any>) {
        super.onCallbackHandle(type, position, bean, extra)
        Log.i(this.toString()," -->>  trace start thread=${Thread.currentThread().id}  <<--  (((*************----type=$type--------*************)))   -->>  trace end  <<--")
        // Built on every callback, whatever the type, but only its any value is sent, and only in
        // the collection branch.
        val contentBeanI = ContentBeanI("Vod.ReadDetail", "Vod.ReadComment",
            "Vod.ToCommentContent", "Vod.ToReplyComment"
            , "Vod.ToDeleteComment", "Vod.ChangePraise"
            , "Vod.ToShare", "Vod.ToCollection"
            , bean.title, bean.time, bean)
        when(type){
            "collection_vod" ->{
                // Without a logged-in user nothing is posted, so no collection request is made.
                if(User.self==null){
                    toast(R.string.to_login)
                }else{
                    // The position travels with the item so the manager's completion handler can
                    // tell which row to refresh.
                    postEvent("collection_vod") {
                        serializable(contentBeanI.any)
                        position(position)
                    }
                }
            }
            else ->{}
        }

    }

    /**
     * Always true, so the list keeps asking for more pages.
     */
    override val canLoadMore: Boolean
        get() = true

    override fun onItemClick(position: Int, bean: Vod, extra: HashMap<String, Any>) {
        openActivity("app/vod/activity/vod_detail_list"){
            contentBeanI<ContentBeanI>(
                ContentBeanI(
                    "Vod.ReadDetail", "Vod.ReadComment",
                    "Vod.ToCommentContent", "Vod.ToReplyComment"
                    , "Vod.ToDeleteComment", "Vod.ChangePraise"
                    , "Vod.ToShare", "Vod.ToCollection"
                    , bean.title, bean.time, bean
                )
            )
        }
    }

    /**
     * Toggles the flag on the given Vod and redraws only that position, so calling it twice
     * restores the first state.
     */
    fun updateCollection(vod:Vod,position: Int){
        vod.collection=!vod.collection
        mAdapter.notifyItemChanged(position)
    }
}
