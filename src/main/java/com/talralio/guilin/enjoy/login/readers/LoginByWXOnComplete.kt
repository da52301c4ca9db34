/*
 * Holds a WX login result and, when invoked, writes it into the completion map through the
 * wxResultBean extension.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.login.anko.wxResultBean
import com.talralio.guilin.enjoy.login.bean.WXResultBean

class LoginByWXOnComplete(
    private val result: WXResultBean?
) : (HashMap<String, Any?>) -> Unit {

    /** 填充数据. */
    override fun invoke(map: HashMap<String, Any?>) {
        map.wxResultBean(result)
    }

}
