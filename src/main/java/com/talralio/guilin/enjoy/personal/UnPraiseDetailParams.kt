/*
 * Fills an event parameter for withdrawing a praise on a detail item: an optional user id and
 * name, the detail bean from a MessageResultBean, the item position and the PraiseEnum.UnPraise
 * label.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.talralio.guilin.enjoy.personal.been.MessageResultBean
import com.alribex.library.events.KEvent

private class UnPraiseDetailParams(private val uiCode: String?, private val uiName: String?, private val bean: MessageResultBean, private val itemPosition: Int) : (KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {
        // A null uiCode or uiName is skipped, so that value is not set on the parameter at all.
        if (uiCode != null) { param.userId(uiCode) }
        if (uiName != null) { param.username(uiName) }
        param.detailBean(bean.result)
        param.position(itemPosition)
        param.praiseType(PraiseEnum.UnPraise.label)
    }
}
