/*
 * Payment history list built on the refresh-recycler base. PaymentAdapter draws each
 * PersonalScoreBean, PersonalPaymentMgr supplies the rows, and paging is enabled with a fixed row
 * gap.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean
import com.talralio.guilin.enjoy.personal.recycler.PaymentAdapter
import com.alribex.library.app.recycler.KRecyclerAdapter

class PersonalPaymentFragment : CRefreshRecyclerFragment<PersonalScoreBean>() {

    override fun generateAdapter(): KRecyclerAdapter<PersonalScoreBean> {
        return PaymentAdapter()
    }

    /**
     * Left empty, so any row callbacks from PaymentAdapter have no effect.
     */
    override fun onCallback(type: String, position: Int, bean: PersonalScoreBean, extra: HashMap<String, Any>) {
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        // The manager returned here fills the list once views are parsed.
        return PersonalPaymentMgr()
    }

    override val contentViewResId: Int
        get() = R.layout.fragment_personal_payment

    override fun getRecyclerItemDecorationGap() = 20

    override val canLoadMore: Boolean
        get() = true
}
