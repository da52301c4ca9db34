/*
 * Shows one PersonalScoreBean as a list row. onParseItemView looks up the three text views once,
 * and update copies the bean's type, create_time and description into them on every bind.
 */
package com.talralio.guilin.enjoy.personal.recycler

import android.view.View
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean
import com.alribex.library.app.recycler.KRecyclerHolder

class PaymentTabHolder(itemView: View)
    : KRecyclerHolder<PersonalScoreBean>(itemView) {

    private lateinit var mPaymentName: TextView

    private lateinit var mPaymentTime: TextView

    private lateinit var mPaymentDetails:TextView


    /**
     * Fills the lateinit fields that update reads; if update ran first, Kotlin would throw
     * UninitializedPropertyAccessException. A missing id makes the non-null cast throw instead of
     * storing null.
     */
    override fun onParseItemView() {
        super.onParseItemView()
        mPaymentName=itemView.findViewById(R.id.score_name) as TextView
        mPaymentTime=itemView.findViewById(R.id.score_time) as TextView
        mPaymentDetails=itemView.findViewById(R.id.score_details) as TextView
    }

    override fun update(position: Int, bean: PersonalScoreBean) {
        super.update(position, bean)
        mPaymentName.text = bean.type
        mPaymentTime.text=bean.create_time
        mPaymentDetails.text=bean.description
    }

}
