/*
 * Adapter for PersonalScoreBean rows. Every row inflates my_score_item and is bound by a
 * ScoreTabHolder.
 */
package com.talralio.guilin.enjoy.personal.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class ScoreAdapter: KRecyclerAdapter<PersonalScoreBean>() {

    /**
     * viewType is ignored, so all rows share this one holder type.
     */
    override fun createViewHolder(itemView: View, viewType: Int):KRecyclerHolder<PersonalScoreBean>{
        return ScoreTabHolder(itemView)
    }

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.my_score_item
    }
}
