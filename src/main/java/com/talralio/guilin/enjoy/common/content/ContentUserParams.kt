/*
 * Fills an event's parameters with a content bean and the optional user's code, used as a
 * parameter-builder lambda when posting.
 */
package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.alribex.library.events.KEvent

internal class ContentUserParams(val bean: ContentBeanI, val user: User?) : (KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {
        param.contentBeanI(bean)
        // A null user gives a null user id.
        param.userId(user?.uiCode)
    }

}
