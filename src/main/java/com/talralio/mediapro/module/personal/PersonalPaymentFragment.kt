/*
 * Lists payment records as `PersonalScoreBean` rows in a refreshable recycler with load-more
 * turned on. The rows come from `PaymentAdapter`, and the base fragment reads these overrides for
 * paging, layout and spacing.
 */
package com.talralio.mediapro.module.personal

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.module.personal.bean.PersonalScoreBean
import com.talralio.mediapro.module.personal.recycler.PaymentAdapter
import com.alribex.library.app.recycler.KRecyclerAdapter

import java.util.HashMap

/**
 * 消费记录
 */
class PersonalPaymentFragment : CRefreshRecyclerFragment<PersonalScoreBean>() {
    override fun getCanLoadMore() = true

    override fun getContentViewResId() = R.layout.fragment_personal_payment

    override fun toGenerateAdapter(): KRecyclerAdapter<PersonalScoreBean> {
        return PaymentAdapter()
    }

    /**
     * Gap handed to the base class's item decoration between rows.
     */
    override fun getRecyclerItemDecorationGap() = 20

    override fun onCallback(type: String, position: Int, bean: PersonalScoreBean, extra: HashMap<String, Any>) {

    }
}
