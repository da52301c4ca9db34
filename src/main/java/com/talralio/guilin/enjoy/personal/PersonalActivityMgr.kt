/*
 * Fills the activity list with four fixed entries once the view has been parsed.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.personal.been.PersonalActivityBean

class PersonalActivityMgr : CFragmentMgr() {
    override fun onParseViewComplete() {
        super.onParseViewComplete()
        // The list reaches the fragment only if theView() is non-null; a view of another type
        // would make the cast throw.
        val datList = ArrayList<PersonalActivityBean>()
        datList.add(PersonalActivityBean(1, "助学公益活动", "一切为了下一代", "2018-5-20", 1))
        datList.add(PersonalActivityBean(2, "助学公益活动", "一切为了下一代", "2018-5-20", 0))
        datList.add(PersonalActivityBean(3, "公益捐赠活动", "一切为了下一代", "2018-5-20", 1))
        datList.add(PersonalActivityBean(4, "公益捐赠活动", "一切为了下一代", "2018-5-20", 0))
        (theView() as PersonalActivityFragment?)?.changeList(datList)
    }
}
