/*
 * Builds the request for one user news item. It sends the bean's msg_id as newsKey, its content as
 * mTabelID, and the supplied user id.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.alribex.library.reader.api.utils.KStringMap

class ReadNewsDetailParams(private val bean: UserNewsBean, private val userId: String) : (KStringMap) -> Unit {

    override fun invoke(map: KStringMap) {
        map.run {
            put("newsKey", bean.msg_id)
            put("mTabelID", bean.content)
            put("user_id", userId)
        }
    }

}
