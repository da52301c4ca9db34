/*
 * Shows one circle as a refreshable single-row list, reusing the news details layout with its
 * comment text hidden. CircleDetailsMgrI loads the data and feeds it to the list. The adapter
 * renders each Circle through a CommentItem row in details mode, and row events are passed upward
 * through post.
 */
package com.talralio.guilin.enjoy.circle

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.common.comment.widget.CommentItem
import com.alribex.library.anko.hide
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

/**
 * 圈子外部评论查询
 */
class CircleDetailsFragment : CRefreshRecyclerFragment<Circle>() {

    private lateinit var mComment: TextView
    private lateinit var mAdapter: CircleDetailsAdapter

    override fun getContentViewResId() = R.layout.personal_news_details_fragment

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // personal_news_details_fragment must contain comment_text as a TextView. It is looked up
        // only after the base class has parsed the layout, then hidden so no comment input shows.
        mComment = view?.findViewById<View>(R.id.comment_text) as TextView
        mComment.hide()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }

    override fun generateFragmentMgrI(): CFragmentMgr? = CircleDetailsMgrI()

    override fun generateAdapter(): KRecyclerAdapter<Circle> {
        mAdapter = CircleDetailsAdapter()
        return mAdapter
    }

    /**
     * 圈子外部评论查询适配器
     */
    inner class CircleDetailsAdapter : KRecyclerAdapter<Circle>() {

        override fun getItemViewLayoutResId(viewType: Int): Int {
            return R.layout.ui_comment_item
        }

        override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Circle> {
            return CircleDetailsHolder(itemView)
        }
    }

    /**
     * 圈子外部评论查询Holder
     */
    inner class CircleDetailsHolder(itemView: View) : KRecyclerHolder<Circle>(itemView) {

        private lateinit var mLayout: CommentItem

        override fun onParseItemView() {
            super.onParseItemView()
            // The row layout ui_comment_item must have a CommentItem as its root, because the item
            // view is cast to it directly.
            mLayout = itemView as CommentItem
            // Events raised inside the row are forwarded unchanged through post so the fragment's
            // manager can react to them.
            mLayout.callback = { type, params ->
                post(type, params)
            }
            // 告诉Layout当前是详情
            mLayout.isDetails(true)
        }

        override fun update(position: Int, bean: Circle) {
            super.update(position, bean)
            mLayout.update(bean)
        }
    }
}
