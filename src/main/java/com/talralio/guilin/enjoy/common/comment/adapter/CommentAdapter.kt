/*
 * Binds CommentVo items the same way as BaseCommentAdapter, but without logging. The row root from
 * ui_comment_item is cast to CommentItem, and its callback events are forwarded to post unchanged.
 */
package com.talralio.guilin.enjoy.common.comment.adapter

import android.view.View

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.common.comment.widget.CommentItem
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class CommentAdapter : KRecyclerAdapter<CommentVo>() {
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.ui_comment_item
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CommentVo> {
        return Holder(itemView)
    }

    class Holder(itemView: View) : KRecyclerHolder<CommentVo>(itemView) {
        private lateinit var mLayout: CommentItem
        override fun onParseItemView() {
            super.onParseItemView()
            mLayout = itemView as CommentItem
            mLayout.setCallback { type, params ->
                post(type, params)
            }
        }

        override fun update(position: Int, bean: CommentVo) {
            super.update(position, bean)
            // The cast throws ClassCastException unless the bound CommentVo is an IComment. This
            // also relies on onParseItemView having already set mLayout.
            mLayout.update(bean as IComment)
        }
    }

}
