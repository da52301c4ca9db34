/*
 * Fills a user news request from explicit arguments rather than a parameter map, putting in
 * user_id, the page number and ids.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.alribex.library.reader.api.utils.KStringMap

internal class UserNewsParamsFiller(private val userId: String, private val pageNum: Int,
                                    private val ids: String) : (KStringMap) -> Unit {

    override fun invoke(map: KStringMap) {
        map.put("user_id", userId)
        map.put("pageNum", pageNum)
        map.put("ids", ids)
    }
}
