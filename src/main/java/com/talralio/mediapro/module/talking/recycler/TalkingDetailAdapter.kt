/*
 * Builds the list for a talking detail screen, where each item reports a cell kind whose viewType
 * selects a layout, an optional wrapper and a holder. getItemViewType reads that kind from mList.
 * getItemViewLayoutResId maps it to a cell layout, and toConvertView wraps talking cells in a card
 * parent and comment cells in an underlined parent. toCreateViewHolder then builds the matching
 * holder. The TalkingData passed in is used only by the empty cell, whose tap submits a new
 * comment through it.
 */
package com.talralio.mediapro.module.talking.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.common.widget.SubtitleView
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.enums.TalkingDetailViewCellENUM
import com.talralio.mediapro.module.talking.interfaces.ITalkingDetailViewCellData
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class TalkingDetailAdapter(data: TalkingData?) :
    KRecyclerAdapter<ITalkingDetailViewCellData>() {

    /**
     * May be null; a tap on the empty cell then does nothing, since the submit call is skipped by
     * the safe call.
     */
    private val mTalkingData: TalkingData? = data

    override fun getItemViewLayoutResId(viewType: Int): Int =
        when (viewType) {
            TalkingDetailViewCellENUM.TALKING.viewType -> {
                R.layout.detail_view_cell_talking
            }
            TalkingDetailViewCellENUM.COMMENT.viewType -> {
                R.layout.detail_view_cell_comment
            }
            TalkingDetailViewCellENUM.SUBTITLE.viewType -> {
                R.layout.detail_view_cell_subtitle
            }
            TalkingDetailViewCellENUM.LOADING.viewType -> {
                R.layout.detail_view_cell_comment_loading
            }
            TalkingDetailViewCellENUM.FAILED.viewType -> {
                R.layout.detail_view_cell_comment_failed
            }
            else -> {
                // Any viewType not matched above, including unknown values, gets the empty-comment
                // layout, which matches the EmptyHolder fallback in toCreateViewHolder.
                R.layout.detail_view_cell_comment_empty
            }
        }

    /**
     * Receives the view already inflated from getItemViewLayoutResId's layout and returns the view
     * the holder is built on; SUBTITLE, LOADING, FAILED and empty cells come back unwrapped.
     */
    override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
        var currentView = view
        when (viewType) {
            TalkingDetailViewCellENUM.TALKING.viewType -> {
                val talkingVO =
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.cardview_item_parent_layout,
                            parent,
                            false
                        ) as ViewGroup
                // The cell view goes inside the wrapper's child_layout, so holder lookups by id,
                // such as talking_item_view, search the wrapper's tree and still find it.
                talkingVO.findViewById<ViewGroup>(R.id.child_layout).addView(view)
                currentView = talkingVO
            }
            TalkingDetailViewCellENUM.COMMENT.viewType -> {
                val comment =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.detail_underline_parent_layout, parent, false)
                comment.findViewById<ViewGroup>(R.id.child_layout).addView(view)
                currentView = comment
            }
        }
        return currentView
    }

    override fun toCreateViewHolder(
        itemView: View,
        viewType: Int
    ): KRecyclerHolder<ITalkingDetailViewCellData> {
        // The TALKING and COMMENT holders are typed on TalkingData and CommentVO and cast to the
        // list's item type. An item reporting TALKING must therefore be a TalkingData, and one
        // reporting COMMENT a CommentVO, or its bind gets the wrong type.
        return if (viewType == TalkingDetailViewCellENUM.TALKING.viewType)
            TalkingHolder(
                itemView
            ) as KRecyclerHolder<ITalkingDetailViewCellData>
        else if (viewType == TalkingDetailViewCellENUM.COMMENT.viewType)
            CommentHolder(
                itemView
            ) as KRecyclerHolder<ITalkingDetailViewCellData>
        else if (viewType == TalkingDetailViewCellENUM.SUBTITLE.viewType)
            SubtitleHolder(
                itemView
            )
        else if (viewType == TalkingDetailViewCellENUM.LOADING.viewType)
            LoadingHolder(
                itemView
            )
        else if (viewType == TalkingDetailViewCellENUM.FAILED.viewType)
            FailedHolder(
                itemView
            )
        else
            EmptyHolder(
                itemView
            )
    }

    /**
     * The type comes from each item's own cell kind, so one value drives the choice of layout,
     * wrapper and holder; position must lie within mList.
     */
    override fun getItemViewType(position: Int): Int =
        mList[position].iTalkingDetailViewCellENUM.viewType

    /**
     * 资讯部分
     */
    inner class TalkingHolder(itemView: View) : KRecyclerHolder<TalkingData>(itemView) {
        private val mTalkingItemView: TalkingItemView =
            itemView.findViewById(R.id.talking_item_view)

        override fun update(position: Int, bean: TalkingData) {
            super.update(position, bean)
            mTalkingItemView.update(bean)
        }
    }

    /**
     * 评论部分
     */
    inner class CommentHolder(itemView: View) : KRecyclerHolder<CommentVO>(itemView) {
        /**
         * Comment cells reuse TalkingItemView, fed a CommentVO instead of TalkingData.
         */
        private val mCommentView: TalkingItemView =
            itemView.findViewById(R.id.comment_item)

        override fun update(position: Int, bean: CommentVO) {
            super.update(position, bean)
            mCommentView.update(bean)
        }
    }

    /**
     * 副标题
     */
    inner class SubtitleHolder(itemView: View) :
        KRecyclerHolder<ITalkingDetailViewCellData>(itemView) {
        /**
         * The subtitle text is fixed, so it is set once when the holder is created, not on each
         * bind.
         */
        init {
            itemView.findViewById<SubtitleView>(R.id.subtitle_view)
                .setText(R.string.detail_subtitle_comment)
        }
    }

    /**
     * 无评论，点击后提交评论
     */
    inner class EmptyHolder(itemView: View) :
        KRecyclerHolder<ITalkingDetailViewCellData>(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.describe_text)
                .setText(R.string.detail_comment_empty_tip)
            // Set once per holder; each tap starts a comment submit through mTalkingData, and its
            // callback only logs the comment it is given.
            itemView.setOnClickListener { view ->
                mTalkingData?.iCommentAbleSubmit(view) {
                    LogUtil.e("TalkingDetailAdapter 添加评论成功 comment: $it")
                }
            }
        }
    }

    /**
     * 加载中
     */
    inner class LoadingHolder(itemView: View) :
        KRecyclerHolder<ITalkingDetailViewCellData>(itemView)

    /***
     * 加载错误
     */
    inner class FailedHolder(itemView: View) :
        KRecyclerHolder<ITalkingDetailViewCellData>(itemView)
}
