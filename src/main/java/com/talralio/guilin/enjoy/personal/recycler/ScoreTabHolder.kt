/*
 * Shows one PersonalScoreBean as a score row. The three text views are looked up once in
 * onParseItemView, then rewritten from the bean's type, create_time and description in update.
 */
package com.talralio.guilin.enjoy.personal.recycler

import android.view.View
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean
import com.alribex.library.app.recycler.KRecyclerHolder

class ScoreTabHolder(itemView: View)
    : KRecyclerHolder<PersonalScoreBean>(itemView) {

    private lateinit var mScoreName: TextView

    private lateinit var mScoreTime: TextView

    private lateinit var mScoreDetails:TextView


    /**
     * Must run before update reads the lateinit fields. A view missing from the layout makes the
     * non-null cast throw.
     */
    override fun onParseItemView() {
        super.onParseItemView()
        mScoreName=itemView.findViewById(R.id.score_name) as TextView
        mScoreTime=itemView.findViewById(R.id.score_time) as TextView
        mScoreDetails=itemView.findViewById(R.id.score_details) as TextView
    }

    override fun update(position: Int, bean: PersonalScoreBean) {
        super.update(position, bean)
        mScoreName.text = bean.type
        mScoreTime.text=bean.create_time
        mScoreDetails.text=bean.description
    }

}
