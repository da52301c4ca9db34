/*
 * Parses the news detail reply into a ContentDetail, then hands it to the helper as a map action
 * through ContentDetailMapper.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.common.content.bean.ContentDetail
import com.talralio.guilin.enjoy.news.been.NewsChildBean
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class ReadNewsDetailParser(private val bean: UserNewsBean, private val helper: KDelReader.Helper) : ICReaderParser<ContentDetail>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (ContentDetail?) -> Unit, error: (Int) -> Unit) {
        // The reply code is ignored, and result is deserialized only when KJsonUtils.canUse
        // accepts it; otherwise childBean is null.
        val childBean = if (KJsonUtils.canUse(result)) Gson().fromJson(result, NewsChildBean::class.java) else null
        // A missing msg_id falls back to -1L, and a null childBean gives a null ContentDetail,
        // which complete still receives.
        val contentDetail = childBean?.contentDetail(bean.msg_id ?: -1L, null)
        complete(contentDetail)
    }

    override fun onComplete(info: KRequestInfo, result: ContentDetail?) {
        helper.onComplete(info, ContentDetailMapper(result))
    }

}
