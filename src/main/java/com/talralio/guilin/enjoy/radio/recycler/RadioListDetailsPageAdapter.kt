/*
 * Shows CommentVo entries, each row built from ui_comment_item and bound by a
 * RadioListDetailsPageHolder.
 */
package com.talralio.guilin.enjoy.radio.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class RadioListDetailsPageAdapter : KRecyclerAdapter<CommentVo>() {
    /**
     * The holder casts its root view to CommentItem, so this layout's root must be that widget.
     */
    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CommentVo> {
        return RadioListDetailsPageHolder(itemView)
    }

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.ui_comment_item
    }
}
