/*
 * Posts a breaking-news tip for the loader framework. onRequest acts only on the
 * "News.Breaking.Add" key and hands off to the add path. That path reads the tip's text fields and
 * attached files from the caller's parameter map and posts them to "app/news/tipster". The parser
 * passes the response string back unchanged. Its completion ignores flag, msg and data and
 * forwards only the helper to this loader's own completion.
 */
package com.talralio.mediapro.module.report.network

import com.talralio.mediapro.core.network.CLoader
import com.alribex.library.anko.listAny
import com.alribex.library.anko.string
import com.alribex.library.anko.string4
import com.alribex.library.anko.stringAnyIII
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.network.api.core.KNetwork
import java.io.File

class BreakingNewsLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // Any other key is ignored, so no request is posted and nothing completes it here.
        if (key == "News.Breaking.Add") {
            toAddBreakingNews(helper, params)
        }
    }

    private fun toAddBreakingNews(helper: KLoader.Helper, params: Map<String, Any?>) {
        val title        = params.string()
        val nickname     = params.stringI()
        val phone        = params.stringII()
        val qq           = params.stringAnyIII()
        val description  = params.string4()
        // A missing file list becomes an empty list, so the post still goes out, with no
        // attachments.
        val mediaIdArray = params.listAny<File>() ?: arrayListOf()
        helper.post(
            "app/news/tipster",
            KNetwork.FileList("file", mediaIdArray),
            {
                this["title"] = title
                this["nickName"] = nickname
                this["phone"] = phone
                this["qq"] = qq
                this["description"] = description
            },
            object : CLoader.Parser<String>() {
                override fun parse(string: String, callback: (String?) -> Unit) {
                    callback(string)
                }
                override fun completion(flag: Boolean, msg: String?, data: String?) {
                    this@BreakingNewsLoader.completion(helper)
                }
            }
        )
    }
}
