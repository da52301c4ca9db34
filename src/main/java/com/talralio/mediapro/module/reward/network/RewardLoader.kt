/*
 * Handles the reward-submit request for the network loader and ignores every other key. It reads a
 * RewardAbleData from the params, posts its id, type name and score to "app/score/reward", and
 * passes the raw response string to the callback after logging it. Failure code -409 shows a toast
 * and is reported as handled. When the request finishes, completion(helper) tells the loader that
 * it is done.
 */
package com.talralio.mediapro.module.reward.network

import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.reward.data.RewardAbleData
import com.alribex.library.anko.bean
import com.alribex.library.network.api.core.KLoader

/**
 * 打赏数据加载器.
 *
 */
class RewardLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        if (key == "AppNETWORK.REWARD.SUBMIT") {
            toSubmitReward(helper, params)
        }
    }

    /**
     * 发起打赏请求
     */
    private fun toSubmitReward(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The params must map to a RewardAbleData, because the first use below applies !! and
        // throws if the result is null.
        val data = params.bean<RewardAbleData>()

        helper.post("app/score/reward",
            {
                put("liveId", data!!.id)
                put("type", data.type.name)
                put("score", data.score)
            },
            object : Parser<String>() {

                override fun parse(string: String, callback: (String?) -> Unit) {
                    LogUtil.e("RewardLoader $string")
                    callback(string)
                }

                override fun failed(code: Int, describe: String?, result: String?): Boolean {
                    // Only -409 gets its own toast and returns true. Any other code goes to the
                    // superclass handling.
                    if (code == -409) {
                        Toast.makeText(context, R.string.reward_failed_on_score, Toast.LENGTH_SHORT).show()
                        return true
                    }
                    return super.failed(code, describe, result)
                }

                override fun completion(flag: Boolean, msg: String?, s: String?) {
                    // This runs whether or not the request succeeded, so the loader is released in
                    // both cases.
                    completion(helper)
                }
            })
    }

}
