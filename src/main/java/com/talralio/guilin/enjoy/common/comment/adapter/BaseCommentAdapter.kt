/*
 * Binds CommentBean items to ui_comment_item rows. Each holder casts its root view to CommentItem
 * and relays that view's callback events to its own post with the same type and params. It logs
 * each event and each bound bean with the current thread id, and passes every bound bean to the
 * view as an IComment.
 */
package com.talralio.guilin.enjoy.common.comment.adapter

import android.util.Log
import android.view.View

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.common.comment.widget.CommentItem
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class BaseCommentAdapter : KRecyclerAdapter<CommentBean>() {

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.ui_comment_item
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CommentBean> {
        return Holder(itemView)
    }

    class Holder(itemView: View) : KRecyclerHolder<CommentBean>(itemView) {
        private lateinit var mLayout: CommentItem
        override fun onParseItemView() {
            super.onParseItemView()
            // This throws ClassCastException unless the layout root is a CommentItem. mLayout must
            // be set here before update runs, or its lateinit access throws.
            mLayout = itemView as CommentItem
            mLayout.setCallback { type, params ->
                Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((**************----setCallback type=${type}--------******************)))   -->>  trace end  <<--")
                post(type, params)
            }
        }

        override fun update(position: Int, bean: CommentBean) {
            super.update(position, bean)
            Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((***********************----bean=${bean}--------------*************)))   -->>  trace end  <<--")
            mLayout.update(bean as IComment)
        }
    }
}
