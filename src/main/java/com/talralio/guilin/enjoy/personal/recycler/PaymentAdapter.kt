/*
 * Adapter for PersonalScoreBean lists that gives every row the my_score_item layout and a
 * PaymentTabHolder.
 */
package com.talralio.guilin.enjoy.personal.recycler

import android.view.View

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class PaymentAdapter :
        KRecyclerAdapter<PersonalScoreBean>() {
    /**
     * viewType is ignored, so every row gets the same holder class.
     */
    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<PersonalScoreBean> {
        return PaymentTabHolder(itemView)
    }

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.my_score_item
    }
}
