/*
 * After view parsing, pushes four services to LifeFragment, in the order phone, water,
 * electricity, gas.
 */
package com.talralio.guilin.enjoy.life

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.life.been.LifeBean

class LifeMgr : CFragmentMgr() {


    override fun onParseViewComplete() {
        super.onParseViewComplete()
        val list = ArrayList<LifeBean>()
        list.add(LifeBean(LifeBean.Type.PHONE))
        list.add(LifeBean(LifeBean.Type.WATER))
        list.add(LifeBean(LifeBean.Type.ELECTRICITY))
        list.add(LifeBean(LifeBean.Type.GAS))
        (theView() as LifeFragment?)?.changeList(list)
    }
}
