/*
 * Routes loader requests by key; for the score list key it sends a paged GET and parses the JSON
 * reply with Gson into a ScoreList. A null parse result sends completion down the failure path
 * rather than the success one.
 */
package com.talralio.mediapro.module.score.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.personal.bean.ScoreList
import com.alribex.library.anko.bean
import com.alribex.library.app.page
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class ScoreLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // Unmatched keys start no request.
        when (key) {
            "Personal.Score.List" -> toGetScoreList(helper, params)
        }
    }

    /** 获取列表 */
    private fun toGetScoreList(helper: KLoader.Helper, params: Map<String, Any?>) {

        val page: CLoader.Page = params.page()

        helper.get("app/score/search/vo", {
            put("pageIndex", page.pageIndex)
            put("pageSize", page.pageSize)
        }, object : Parser<ScoreList>() {

            override fun parse(string: String, callback: (bean: ScoreList?) -> Unit) {

                var bean: ScoreList? = null

                // An unusable body leaves bean null rather than reaching Gson.
                if (KJsonUtils.canUse(string)) bean = Gson().fromJson(string, ScoreList::class.java)

                callback(bean)
            }

            override fun completion(flag: Boolean, msg: String?, data: ScoreList?) {

                // Only data decides the outcome; flag and msg are ignored.
                data ?: return failed(helper) {}
                completion(helper) { bean(data) }
            }

        })

    }


}
