/*
 * Fills an email code request with user_id and email taken from the parameter map; unlike the
 * binding filler, it sends no emailCode.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.personal.anko.emailName
import com.alribex.library.reader.api.utils.KStringMap

internal class EmailCodeParamsFiller(private val params: HashMap<String, Any>)
    : (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map.put("user_id", params.userId)
        map.put("email", params.emailName)
    }
}
