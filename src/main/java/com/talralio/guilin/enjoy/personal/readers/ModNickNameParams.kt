/*
 * Builds the parameters for a nickname change: invoke copies the values read by userId() and
 * username() from params into the given KStringMap, under user_id and name.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.circle.anko.username
import com.alribex.library.reader.api.utils.KStringMap

internal class ModNickNameParams(private val params: HashMap<String,Any>) :
    (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map.put("user_id",params.userId())
        map.put("name",params.username())
    }
}
