/*
 * Builds the parameters for a paged circle-list request: invoke copies pageNum(), ids() and
 * userId() from params into the KStringMap, in that order, under matching keys.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.alribex.library.reader.api.utils.KStringMap

internal class UserCircleListParams(private val params: HashMap<String,Any>) :
    (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map.put("pageNum", params.pageNum())
        map.put("ids", params.ids())
        map.put("user_id", params.userId())
    }
}
