/*
 * Binds a comment row whose root view is a CommentItem. onParseItemView casts the root and hooks
 * its callback, and update hands each CommentVo to that widget to render.
 */
package com.talralio.guilin.enjoy.radio.recycler

import android.util.Log
import android.view.View
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.common.comment.widget.CommentItem
import com.alribex.library.app.recycler.KRecyclerHolder

class RadioListDetailsPageHolder(itemView: View) : KRecyclerHolder<CommentVo>(itemView) {
    private lateinit var mLayout: CommentItem
    override fun onParseItemView() {
        super.onParseItemView()
        // This cast throws ClassCastException if the inflated root is not a CommentItem.
        mLayout = itemView as CommentItem
        mLayout.setCallback { type: String, params: HashMap<String, Any> ->
            val trace: String = "****************----type=$type-----------***********"
            // Trace log tagged with this holder and the current thread id
            Log.i(this@RadioListDetailsPageHolder.toString(),
                    " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($trace)))   -->>  trace end  <<--")
            // Passes the widget's type and params on unchanged to this holder's post.
            this@RadioListDetailsPageHolder.post(type, params)
        }

    }

    override fun update(position: Int, bean: CommentVo) {
        super.update(position, bean)
        mLayout.update(bean)

    }
}
