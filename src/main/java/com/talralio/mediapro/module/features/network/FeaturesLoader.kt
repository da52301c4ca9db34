package com.talralio.mediapro.module.features.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.features.data.FeaturesDetailVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.long__2
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 专题加载器
 */
class FeaturesLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "FEATURE.DETAIL" -> toRequestFeaturesDetail(helper, params)
        }
    }

    /**
     * 专题详情（专题信息、第一页新闻）
     * 路径：GET    app/features/vo
     *          参数：featuresId、pageIndex、pageSize
     */
    private fun toRequestFeaturesDetail(helper: KLoader.Helper, params: Map<String, Any?>) = helper
            .get("app/features/vo", {
                this["featuresId"] = params.long__2().toString()
                this["pageIndex"] = "1"
                this["pageSize"] = "20"
            }, object : Parser<FeaturesDetailVO>() {
                override fun parse(string: String, callback: (FeaturesDetailVO?) -> Unit) =
                        callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, FeaturesDetailVO::class.java) else null)

                override fun completion(flag: Boolean, msg: String?, data: FeaturesDetailVO?) {
                    // A body that cannot be parsed ends the request as failed.
                    if (data == null) helper.failed(msg)
                    else helper.completion { bean(data) }
                }
            })
}
