/*
 * Shows a recycler list of ICommentListViewCellData items, choosing between a comment cell and an
 * empty-list cell from each item's own view-type value. getItemViewType reads that value.
 * getItemViewLayoutResId and toCreateViewHolder then map it to a layout and a holder.
 * toConvertView wraps every inflated cell in an underline parent layout. Any view type other than
 * ITEM gets the empty layout and EmptyHolder.
 */
package com.talralio.mediapro.module.comment.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.comment.data.CommentListEmptyVO
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.enum_.CommentListCellViewTypeENUM
import com.talralio.mediapro.module.comment.interfaces.ICommentListViewCellData
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class CommentAdapter(val displayType: DetailDisplayTypeENUM = DetailDisplayTypeENUM.PRODUCT) :
    KRecyclerAdapter<ICommentListViewCellData>() {
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return if (viewType == CommentListCellViewTypeENUM.ITEM.viewType) {
            R.layout.detail_view_cell_comment
        } else {
            R.layout.detail_view_cell_comment_empty
        }
    }

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<ICommentListViewCellData> {
        return if (viewType == CommentListCellViewTypeENUM.ITEM.viewType) {
            // The unchecked cast holds only if every item that reports the ITEM view type is a
            // CommentVO, because CommentHolder.update takes a CommentVO.
            CommentHolder(itemView) as KRecyclerHolder<ICommentListViewCellData>
        } else {
            EmptyHolder(itemView) as KRecyclerHolder<ICommentListViewCellData>
        }
    }

    override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
        // The wrapper is inflated with attachToRoot false, so it comes back unattached for the
        // recycler to add.
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.detail_underline_parent_layout, parent, false)
        val container = rootView as ViewGroup
        when (viewType) {
            // Only a view type equal to VOTE_TITLE's key gets the toolbar-colour background; every
            // other type keeps the layout's default.
            DetailItemTypeENUM.VOTE_TITLE.key -> {
                container.setBackgroundResource(R.color.toolbar_color_right)
            }
        }
        // The cell view becomes a child of the wrapper's child_layout, so the returned view is the
        // wrapper.
        container.findViewById<ViewGroup>(R.id.child_layout).addView(view)
        return rootView
    }

    override fun getItemViewType(position: Int): Int {
        // Each item's enum supplies its own type, so the list can mix comment and empty cells; an
        // out-of-range position throws.
        return mList[position].iCommentListItemViewTypeENUM.viewType
    }

    inner class CommentHolder(itemView: View) : KRecyclerHolder<CommentVO>(itemView) {

        private val mTalkingUI: TalkingItemView = itemView.findViewById(R.id.comment_item)

        override fun update(position: Int, bean: CommentVO) {
            super.update(position, bean)
            mTalkingUI.update(bean)
        }
    }

    inner class EmptyHolder(itemView: View) : KRecyclerHolder<CommentListEmptyVO>(itemView) {

        private val mDescT: TextView = itemView.findViewById(R.id.describe_text)

        init {
            // The clickable flag and the tip text are the same for every empty cell, so they are
            // set once per holder.
            itemView.setClickable(true)
            mDescT.setText(R.string.detail_comment_empty_tip)
        }

        override fun update(position: Int, bean: CommentListEmptyVO) {
            super.update(position, bean)
            // The listener is replaced on each bind, so a recycled view submits through the
            // current bean's iCommentAble.
            itemView.setOnClickListener {
                bean.iCommentAble.iCommentAbleSubmit(itemView) {
                    // The submit result is only logged.
                    Log.e("CommentAdapter", "comment: $it")
                }
            }
        }
    }
}
