/*
 * Writes a WXResultBean, possibly null, into the result map through wxResultBean() when helper
 * invokes it.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.login.anko.wxResultBean
import com.talralio.guilin.enjoy.login.bean.WXResultBean

internal class WxInformationResultFiller(private val result:WXResultBean?) :
    (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        map.wxResultBean(result)
    }
}
