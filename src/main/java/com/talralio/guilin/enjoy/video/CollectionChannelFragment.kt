/*
 * Lists collected channel items in a refreshable, pageable recycler, and routes row events from
 * the adapter into onCallback. generateAdapter creates the ChannelAdapter and stores it in
 * mAdapter, and onParseView binds the empty-list placeholder; both must run before changeList or
 * cancelCollectionVod read those lateinit fields. A click builds a Vod from the bean and opens the
 * vod detail list with a ContentBeanI that names the Vod service calls. Returning from a request
 * with code 1 posts the get_collection_video_list event.
 */
package com.talralio.guilin.enjoy.video

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.video.been.CollectionChannelBean
import com.talralio.guilin.enjoy.video.been.Vod
import com.alribex.library.anko.delay
import com.alribex.library.anko.hide
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.show
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter

class CollectionChannelFragment : CRefreshRecyclerFragment<CollectionChannelBean>() {

    /**
     * Event type keys that onCallback compares with the type string passed in by the adapter.
     */
    object CollectionVodStirng {
        const val ONCLICK = "on_click"
        const val LONGCLICK = "long_click"
        const val SHARENEWS = "display"
        const val CANCLESHARE = "取消分享"
    }

    override fun getContentViewResId(): Int = R.layout.fragment_collection_channel

    /**
     * Set in generateAdapter; reading it before that call throws, because it is lateinit.
     */
    private lateinit var mAdapter: ChannelAdapter
    /**
     * Empty-list placeholder: bound in onParseView, then shown or hidden by changeList.
     */
    private lateinit var mImageView: ImageView
    override fun generateAdapter(): KRecyclerAdapter<CollectionChannelBean> {
        mAdapter = ChannelAdapter()
        return mAdapter
    }

    override fun onCallback(type: String, position: Int, bean: CollectionChannelBean, extra: HashMap<String, Any>) {
        val userId = User.self?.uiCode
        Log.e("Collection_bean", bean.toString())
        when (type) {
            CollectionVodStirng.ONCLICK -> {
                // Bean fields are passed by position, followed by true; the same vod is the data
                // of the ContentBeanI below, which also reuses its title and time.
                val vod = Vod(bean.mTabelID, bean.display_id, bean.title, bean.header_img, bean.video_path, bean.news_create_time, true)
                openActivity("app/vod/activity/vod_detail_list", {
                    contentBeanI(ContentBeanI(readOneName = "Vod.ReadDetail", readNeedsName = "Vod.ReadComment",
                            commentSendName = "Vod.ToCommentContent", commentReplayName = "Vod.ToReplyComment",
                            commentDeleteName = "Vod.ToDeleteComment", praiseChangeName = "Vod.ChangePraise", shareName = "Vod.ToShare",
                            collectionName = "Vod.ToCollection", title = vod.title, time = vod.time, data = vod))
                })
            }
            CollectionVodStirng.LONGCLICK -> {
                val list = ArrayList<String>()
                list.add(CollectionVodStirng.CANCLESHARE)
            }
        }
    }

    override fun getCanRefresh(): Boolean = true

    override fun getCanLoadMore(): Boolean = true

    override fun generateFragmentMgrI(): CFragmentMgr? = ChannelFragmentMgr()


    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The nullable lookup is cast to a non-null ImageView, so this throws if the root view is
        // null or has no null_list view.
        mImageView = view?.findViewById<View>(R.id.null_list) as ImageView
        // Starts hidden until changeList has compared it against the adapter's item count.
        mImageView.hide()
    }

    /**
     * The base list is updated first. The placeholder then shows when the adapter holds no
     * items and hides otherwise.
     */
    override fun changeList(list: MutableList<CollectionChannelBean>?, update: Boolean) {
        super.changeList(list, update)
        if (mAdapter.itemCount == 0) {
            mImageView.show()
        } else {
            mImageView.hide()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled; the result code and data are ignored.
        if (requestCode == 1)
            postEvent("get_collection_video_list")
    }

    fun cancelCollectionVod(bean: CollectionChannelBean, content: String) {
        dialog {
            setMessage(content)
            setPositiveButton(R.string.k_alert_positive_text, false) { dialog, _, _ ->
                // the dialog stays open for five seconds after confirming
                this@CollectionChannelFragment.delay({
                    dialog?.dismiss()
                }, 5000L)
            }
        }?.show()
        // This runs as soon as show returns, so the row leaves the list before the user answers,
        // and also when dialog returns null.
        mAdapter.removeItem(bean)
    }
}
