/*
 * Lists collected videos in a refreshable, pageable recycler whose adapter reports row events to
 * onCallback. A click wraps the bean in a Video and opens the common content activity with request
 * code 1. It passes a ContentBeanI of Video service names, plus the current user's uiCode when one
 * exists. When that activity returns, onActivityResult posts get_collection_video_list, and
 * changeList keeps the empty-list placeholder in step with the adapter. onParseView and
 * generateAdapter must run before changeList or cancelCollectionNews, because those read the
 * lateinit fields set there.
 */
package com.talralio.guilin.enjoy.video

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.hideComment
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.video.been.CollectionVideoBean
import com.talralio.guilin.enjoy.video.been.Video
import com.alribex.library.anko.hide
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.show
import com.alribex.library.anko.toast
import com.alribex.library.app.recycler.KRecyclerAdapter

class CollectionVideoFragment : CRefreshRecyclerFragment<CollectionVideoBean>() {
    override fun getContentViewResId(): Int = R.layout.fragment_collection_video

    object CollectionVideoStirng {
        const val ONCLICK = "on_click"
        const val LONGCLICK = "long_click"
        const val SHARENEWS = "video"
        const val CANCLESHARE = "取消分享"
    }

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: VideoAdapter
    private lateinit var mImageView: ImageView

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mRecyclerView = view?.findViewById<View>(R.id.k_recycler_view) as RecyclerView
        // The nullable lookup is cast to a non-null ImageView, so a missing root view or null_list
        // view throws here.
        mImageView = view?.findViewById<View>(R.id.null_list) as ImageView
        mImageView.hide()
    }

    override fun generateAdapter(): KRecyclerAdapter<CollectionVideoBean> {
        mAdapter = VideoAdapter()
        return mAdapter
    }

    override fun onCallback(type: String, position: Int, bean: CollectionVideoBean, extra: HashMap<String, Any>) {
        val userId = User.self?.uiCode
        when (type) {
            CollectionVideoStirng.ONCLICK -> {
                // Arguments are positional: mTabelID, video_id, title, header image and path come
                // from the bean, then -1, then news_create_time.
                val video = Video(bean.mTabelID, bean.video_id, bean.title, bean.header_img, bean.video_path, -1, bean.news_create_time)
                val i = ContentBeanI(readOneName = "Video.ReadDetail", readNeedsName = "Video.ReadComment",
                        commentSendName = "Video.ToCommentContent", commentReplayName = "Video.ToReplyComment",
                        commentDeleteName = "Video.ToDeleteComment", praiseChangeName = "Video.ToChangePraise", shareName = "Video.ToShare",
                        collectionName = "Video.ToCollection", title = video.title, time = video.time, data = video)
                // The first block fills the intent extras. The second registers request code 1
                // against this fragment, so this fragment's onActivityResult gets the result.
                openActivity("common/content/activity", {
                    contentBeanI(i)
                    hideComment(false)
                    // The uiCode is null when User.self is null, and in that case no user id extra
                    // is added.
                    userId?.let { userId(it) }
                }, {
                    withRequestCode(this@CollectionVideoFragment, 1)
                }, context)
            }
            CollectionVideoStirng.LONGCLICK -> {
                val list = ArrayList<String>()
                list.add(CollectionVideoStirng.CANCLESHARE)
            }
        }
    }

    override fun getCanRefresh(): Boolean = true

    override fun getCanLoadMore(): Boolean = true

    override fun generateFragmentMgrI(): CFragmentMgr? = VideoFragmentMgr()

    /**
     * The base list is updated first. The placeholder then follows the items the adapter holds, so
     * it is shown only when no item is listed.
     */
    override fun changeList(list: MutableList<CollectionVideoBean>?, update: Boolean) {
        super.changeList(list, update)
        if (mAdapter.itemCount == 0) {
            mImageView.show()
        } else {
            mImageView.hide()
        }
    }

    /**
     * Shows content as a toast and drops the bean from the adapter; this method does not call
     * changeList, so it does not update the placeholder itself.
     */
    fun cancelCollectionNews(collectionNewsBean: CollectionVideoBean, content: String) {
        toast(content)
        mAdapter.removeItem(collectionNewsBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code 1 set in onCallback, so the event follows a return from the
        // content activity, whatever the resultCode.
        if (requestCode == 1)
            postEvent("get_collection_video_list")
    }
}
