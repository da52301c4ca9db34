/*
 * Fills the request to rebind an email with the user id and the email verification code, both read
 * from the collected parameter HashMap.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.personal.anko.emailCode
import com.alribex.library.reader.api.utils.KStringMap

class ReBindingEmailParams(private val params: HashMap<String, Any>) : (KStringMap) -> Unit {

    override fun invoke(map: KStringMap) {
        map.run {
            put("user_id", params.userId())
            put("emailCode", params.emailCode())
        }
    }

}
