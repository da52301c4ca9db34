/*
 * Fills a score list request with user_id, pageNum and ids read from the parameter map, so paging
 * follows whatever the caller stored there.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.alribex.library.reader.api.utils.KStringMap

internal class ScoreListParamsFiller(private val params: HashMap<String, Any>)
    : (KStringMap) -> Unit {

    override fun invoke(map: KStringMap) {
        map.put("user_id", params.userId)
        map.put("pageNum", params.pageNum)
        map.put("ids", params.ids)
    }
}
