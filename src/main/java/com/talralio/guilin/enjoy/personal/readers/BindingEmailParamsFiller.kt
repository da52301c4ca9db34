/*
 * Copies the user id, email code and email address out of a parameter map into the request map,
 * under the keys user_id, emailCode and email.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.personal.anko.emailCode
import com.talralio.guilin.enjoy.personal.anko.emailName
import com.alribex.library.reader.api.utils.KStringMap

internal class BindingEmailParamsFiller(private val params: HashMap<String, Any>)
    : (KStringMap) -> Unit {

    override fun invoke(map: KStringMap) {
        map.put("user_id", params.userId)
        map.put("emailCode", params.emailCode)
        map.put("email", params.emailName)
    }
}
