/*
 * Fills the payment fragment's list when its views finish parsing. It adds three fixed beans
 * twice, giving six rows where row i and row i+3 are the same object, then hands the list over
 * through changeList.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean

class PersonalPaymentMgr : CFragmentMgr(){

    /**
     * A field rather than a local variable, so every call to onParseViewComplete appends another
     * six entries.
     */
    val list = ArrayList<PersonalScoreBean>()
    val scoreBean = PersonalScoreBean(1, "", 1000, "水费", "2018-05-20 19:45:30", "缴纳水费200")
    val scoreBean1 = PersonalScoreBean(2, "", 1000, "水费", "2018-05-20 19:45:30", "缴纳水费200")
    val scoreBean2 = PersonalScoreBean(3, "", 1000, "水费", "2018-05-20 19:45:30", "缴纳水费200")

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        list.add(scoreBean)
        list.add(scoreBean1)
        list.add(scoreBean2)
        list.add(scoreBean)
        list.add(scoreBean1)
        list.add(scoreBean2)
        (theView() as PersonalPaymentFragment?)?.changeList(list)
    }

}
