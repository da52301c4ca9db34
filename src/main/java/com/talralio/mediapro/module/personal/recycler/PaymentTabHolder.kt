/*
 * Binds one PersonalScoreBean to a my_score_item row: onParseItemView stores the three score text
 * views, and update copies the bean's type, creation time and description into them, so
 * onParseItemView must run first.
 */
package com.talralio.mediapro.module.personal.recycler

import android.view.View
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.bean.PersonalScoreBean
import com.alribex.library.app.recycler.KRecyclerHolder

class PaymentTabHolder(itemView: View) : KRecyclerHolder<PersonalScoreBean>(itemView) {

    private lateinit var mPaymentName: TextView
    private lateinit var mPaymentTime: TextView
    private lateinit var mPaymentDetails: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        mPaymentName = itemView.findViewById(R.id.score_name)
        mPaymentTime = itemView.findViewById(R.id.score_time)
        mPaymentDetails = itemView.findViewById(R.id.score_details)
    }

    override fun update(position: Int, bean: PersonalScoreBean) {
        super.update(position, bean)

        mPaymentName.text = bean.type
        // The time is shown as the bean's create_time exactly as given, with no date formatting.
        mPaymentTime.text = bean.create_time
        mPaymentDetails.text = bean.description
    }
}
