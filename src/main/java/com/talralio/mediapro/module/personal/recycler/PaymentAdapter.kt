/*
 * Supplies the payment list's rows: every view type inflates the shared my_score_item layout and
 * gets a PaymentTabHolder, which fills it from a PersonalScoreBean.
 */
package com.talralio.mediapro.module.personal.recycler

import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.bean.PersonalScoreBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class PaymentAdapter : KRecyclerAdapter<PersonalScoreBean>() {
    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.my_score_item

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<PersonalScoreBean> = PaymentTabHolder(itemView)
}
