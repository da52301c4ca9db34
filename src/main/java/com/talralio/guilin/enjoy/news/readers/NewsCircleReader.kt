/*
 * Serves the "NewsCircle.ReadDetail" key by posting the news key and the current user's uiCode to
 * "saySomething/showSSById". It then parses the reply into a Circle and returns it through the
 * helper. onRequest picks the handler by key, toReadDetail builds the request, and the anonymous
 * parser turns the response code into a result or an error string resource.
 */
package com.talralio.guilin.enjoy.news.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.anko.circle
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.news.anko.indexNews
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 功能描述 : 读取新闻对应的圈子内容数据
 */
class NewsCircleReader : CReader() {

    /**
     * Any key other than "NewsCircle.ReadDetail" is ignored, so no request is sent for it.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "NewsCircle.ReadDetail" -> {
                toReadDetail(helper, params)
            }
        }
    }

    /**
     * 　读取指定圈子的数据明细
     */
    private fun toReadDetail(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val news = indexNews(params)
        helper.post("saySomething/showSSById", {
            // 传入新闻ID参数
            put("id", news.newsKey)
            // 传入当前用户ID
            put("user_id", User.self?.uiCode)
        }, object : ICReaderParser<Circle>() {
            override fun onParse(
                    code: Int, msg: String, result: String?,
                    complete: (Circle?) -> Unit, error: (Int) -> Unit) {
                // Code 1 yields a Circle, or null when KJsonUtils.canUse rejects the body. Code -1
                // reports the error string. Any other code calls neither callback.
                when (code) {
                    1 -> complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, Circle::class.java) else null)
                    -1 -> error(R.string.get_news_circle_detail_error)
                }
            }

            override fun onComplete(info: KRequestInfo, result: Circle?) =
                    helper.onComplete(info) { circle(this, result) }
        })
    }
}
