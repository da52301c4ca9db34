/*
 * Supplies score rows: every view type inflates my_score_item, the same layout PaymentAdapter
 * uses, and is bound by a ScoreTabHolder from a ScoreVo.
 */
package com.talralio.mediapro.module.personal.recycler

import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.bean.ScoreVo
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class ScoreAdapter : KRecyclerAdapter<ScoreVo>() {
    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.my_score_item

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<ScoreVo> = ScoreTabHolder(itemView)
}
