/*
 * Builds the parameters for changing a password by email code: invoke writes userId() and
 * emailCode() from params into the KStringMap under user_id and emailCode.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.personal.anko.emailCode
import com.alribex.library.reader.api.utils.KStringMap

internal class ModPasswordByEmailParams(private val params: HashMap<String,Any>) :
    (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map.put("user_id",params.userId())
        map.put("emailCode",params.emailCode())
    }
}
