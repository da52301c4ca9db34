/*
 * Shows a vote as a two-column grid with a title row followed by option cells. The layout adds one
 * RecyclerView child in its constructor and hands it, with the inner PrivateAdapter, to
 * iRecyclerView; the overrides below supply the grid manager, span sizes and over-scroll mode. The
 * adapter reads each item's iVoteViewTypeENUM key to pick a layout, a card wrapper and a holder.
 * Title holders format VoteDetailVO fields, option holders format VoteOptionVO fields, and picture
 * holders also fetch a cover through FileSQL.
 */
package com.talralio.mediapro.module.vote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.vote.data.VoteDetailVO
import com.talralio.mediapro.module.vote.data.VoteOptionVO
import com.talralio.mediapro.module.vote.interfaces.IVoteViewVO
import com.alribex.library.anko.color
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KGridLayoutManager
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load
import com.alribex.library.recycler2021.IRecyclerView

class VoteLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IRecyclerView<IVoteViewVO> {

    private val mVoteAdapter = PrivateAdapter()

    /**
     * The RecyclerView must be the first child, because it is fetched back as child 0 for
     * iRecyclerView.
     */
    init {
        addView(RecyclerView(context), LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ))
        iRecyclerView(context, getChildAt(0) as RecyclerView, mVoteAdapter)
    }

    override val iRecyclerViewOverScrollMode: Int
        get() = View.OVER_SCROLL_NEVER

    /**
     * Two spans per row, so a span size of 2 fills a whole row.
     */
    override fun iRecyclerViewLayoutManager(context: Context): RecyclerView.LayoutManager {
        return KGridLayoutManager(context, 2)
    }

    /**
     * Picture and video options take the base span size, so they can sit side by side; title, word
     * and any other type take both spans, so a word option always gets its own row.
     */
    override fun iRecyclerViewSpanSize(position: Int, viewType: Int, defaultSpan: Int): Int {
        return if (viewType == IVoteViewVO.TypeENUM.PIC.key ||
            viewType == IVoteViewVO.TypeENUM.VIDEO.key
        ) {
            super.iRecyclerViewSpanSize(position, viewType, defaultSpan)
        } else {
            2
        }
    }

    fun setup(vote: VoteDetailVO) {

    }

    /**
     * Layout, wrapper card and holder are all chosen from the same TypeENUM key, so a new type
     * needs a branch in each method below.
     */
    inner class PrivateAdapter : KRecyclerAdapter<IVoteViewVO>() {

        override fun getItemViewLayoutResId(viewType: Int): Int {
            return if (viewType == IVoteViewVO.TypeENUM.WORD.key) {
                R.layout.content_item_vote_word_layout
            } else if (viewType == IVoteViewVO.TypeENUM.VIDEO.key) {
                R.layout.content_item_vote_video_layout
            } else if (viewType == IVoteViewVO.TypeENUM.PIC.key) {
                R.layout.content_item_vote_pic_layout
            } else {
                R.layout.content_item_vote_title_layout
            }
        }

        /**
         * The inflated item is nested inside a CardView's child_layout, and the card becomes the
         * row view; title cards get the toolbar_color_right background, option cards keep their
         * layout's style, and other types pass to the base conversion.
         */
        override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
            //判断是否是标题
            return if (viewType == IVoteViewVO.TypeENUM.TITLE.key) {
                val parentView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cardview_item_parent_layout, parent, false) as CardView
                parentView.setCardBackgroundColor(parentView.context.color(R.color.toolbar_color_right))
                parentView.findViewById<ViewGroup>(R.id.child_layout)
                    .addView(view)
                parentView
            } else if (viewType == IVoteViewVO.TypeENUM.WORD.key
                || viewType == IVoteViewVO.TypeENUM.VIDEO.key
                || viewType == IVoteViewVO.TypeENUM.PIC.key
            ) {
                val parentView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.vote_cardview_item_parent_layout, parent, false) as CardView
                parentView.findViewById<ViewGroup>(R.id.child_layout)
                    .addView(view)
                parentView
            } else {
                super.toConvertView(parent, view, viewType)
            }
        }

        /**
         * The casts hold only while title items are VoteDetailVO and option items are
         * VoteOptionVO; any type other than title, video or word gets a PrivatePicHolder.
         */
        @Suppress("UNCHECKED_CAST")
        override fun toCreateViewHolder(
            itemView: View,
            viewType: Int
        ): KRecyclerHolder<IVoteViewVO> {
            return if (viewType == IVoteViewVO.TypeENUM.TITLE.key) {
                PrivateTitleHolder(itemView) as KRecyclerHolder<IVoteViewVO>
            } else if (viewType == IVoteViewVO.TypeENUM.VIDEO.key) {
                PrivateVideoHolder(itemView) as KRecyclerHolder<IVoteViewVO>
            } else if (viewType == IVoteViewVO.TypeENUM.WORD.key) {
                PrivateWordHolder(itemView) as KRecyclerHolder<IVoteViewVO>
            } else {
                PrivatePicHolder(itemView) as KRecyclerHolder<IVoteViewVO>
            }
        }

        override fun getItemViewType(position: Int): Int {
            return toGetENUM(position).key
        }

        fun toGetENUM(position: Int): IVoteViewVO.TypeENUM {
            return mList[position].iVoteViewTypeENUM
        }
    }

    /**
     * Fills the vote_root_description format string with the vote's title, limits and counts, and
     * shows it as HTML.
     */
    inner class PrivateTitleHolder(itemView: View) : KRecyclerHolder<VoteDetailVO>(itemView) {

        private val mTextView: TextView = itemView.findViewById(R.id.title_text)

        override fun update(position: Int, bean: VoteDetailVO) {
            super.update(position, bean)
            mTextView.htmlText(string(
                R.string.vote_root_description,
                bean.title,
                bean.totalLimitStr,
                bean.totalNum,
                bean.lastStr,
                bean.voteCount
            ))
        }
    }

    /**
     * Shared base for the video, word and picture holders: it fills the vote_count text from the
     * option's vote count and daily fields, and subclasses call super.update first before setting
     * their own views.
     */
    open inner class VoteOptionHolder(itemView: View) :
        KRecyclerHolder<VoteOptionVO>(itemView) {

        private val mVoteView: TextView = itemView.findViewById(R.id.vote_count_text)

        override fun update(position: Int, bean: VoteOptionVO) {
            super.update(position, bean)
            mVoteView.htmlText(string(
                R.string.vote_count,
                bean.voteCount.toString(),
                bean.dayLimit,
                bean.dayNum
            ))
        }
    }

    inner class PrivateVideoHolder(itemView: View) : VoteOptionHolder(itemView)

    inner class PrivateWordHolder(itemView: View) : VoteOptionHolder(itemView) {

        private val mTextView: TextView = itemView.findViewById(R.id.title_text)

        override fun update(position: Int, bean: VoteOptionVO) {
            super.update(position, bean)
            mTextView.text = bean.candidate
        }
    }

    inner class PrivatePicHolder(itemView: View) : VoteOptionHolder(itemView) {

        private val mTitleView: TextView = itemView.findViewById(R.id.title_text)
        val mImageView: ImageView = itemView.findViewById(R.id.image)

        /**
         * The cover is resolved through FileSQL.image, and the callback loads its previewURL with
         * image_placeholder_1_1 as placeholder; a null result passes a null URL.
         */
        override fun update(position: Int, bean: VoteOptionVO) {
            super.update(position, bean)
            mTitleView.text = bean.candidate
            FileSQL.image(bean.cover) {
                mImageView.load(it?.previewURL, R.drawable.image_placeholder_1_1)
            }
        }
    }
}
