/*
 * Builds the parameters for the circle-count request: invoke writes only userId() from params into
 * the KStringMap under user_id.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.ankos.userId
import com.alribex.library.reader.api.utils.KStringMap

internal class UserCircleNumParams(private val params: HashMap<String,Any>) :
    (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map.put("user_id",params.userId())
    }
}
