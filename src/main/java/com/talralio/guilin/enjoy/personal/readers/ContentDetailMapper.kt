/*
 * Wraps a possibly null ContentDetail as a map action that, when invoked, stores it into the given
 * HashMap through the contentDetail extension.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.common.ankos.contentDetail
import com.talralio.guilin.enjoy.common.content.bean.ContentDetail

class ContentDetailMapper(private val result: ContentDetail?) : (HashMap<String, Any>) -> Unit {

    override fun invoke(map: HashMap<String, Any>) {
        map.contentDetail(result)
    }

}
