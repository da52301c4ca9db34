/*
 * Serves vote requests for the loader framework. onRequest picks a handler by key string, and each
 * handler issues an HTTP call with a parameter builder and a parser. Parsers turn a usable JSON
 * body into the result type with Gson, or into null otherwise, and hand it back as the bean
 * through CLoader's completion. Only the decide call overrides failure handling, so that the
 * server's description is reported.
 */
package com.talralio.mediapro.module.vote.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.talking.data.SimpleVoteVO
import com.talralio.mediapro.module.vote.data.VoteDetailVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.long__2
import com.alribex.library.anko.longI
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/** 投票加载 */
class VoteLoader: CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // Keys other than the two vote keys start no request here.
        when(key) {
            "VOTE.DECIDE"     -> toDecideVote         (helper, params)
            "VOTE.DETAIL"     -> toRequestVoteDetailVO(helper, params)
            else -> return
        }
    }

    /** 获取投票详情 */
    private fun toRequestVoteDetailVO(helper: KLoader.Helper, params: Map<String, Any?>) {
        val voteId = params.long__2()
        helper.get(
                url = "app/vote/vo",
                initialize = { put("voteId", voteId) },
                parser = object : CLoader.Parser<VoteDetailVO>() {
                    override fun parse(string: String, callback: (VoteDetailVO?) -> Unit) {
                        // KJsonUtils.canUse gates the parse, and a body it rejects yields null
                        // instead of reaching Gson.
                        callback(if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, VoteDetailVO::class.java))
                    }
                    override fun completion(flag: Boolean, msg: String?, data: VoteDetailVO?) {
                        this@VoteLoader.completion(helper) { bean(data) }
                    }

        })
    }

    /** 决断 */
    private fun toDecideVote(helper: KLoader.Helper, params:Map<String, Any?>) {
        val optionsIds = params.longI()
        val voteId  = params.long__2()
        // The option value goes out under optionsIds and the vote under voteId, both as the body
        // of a POST.
        helper.post(
                url = "app/vote/decide",
                initialize = {
                    put("optionsIds", optionsIds)
                    put("voteId", voteId)
            },
                parser = object : CLoader.Parser<SimpleVoteVO>()  {
                override fun parse(string: String, callback: (SimpleVoteVO?) -> Unit) {
                    callback(if(!KJsonUtils.canUse(string)) null else Gson().fromJson(string, SimpleVoteVO::class.java))
                }
                override fun failed(code: Int, describe: String?, result: String?): Boolean {
                    // With no description, the default handling of CLoader.Parser applies. With
                    // one, the description is passed to the loader's failed, and true is returned
                    // to mark the failure as handled.
                    if (describe == null) return super.failed(code, describe, result)
                    this@VoteLoader.failed(helper, describe)
                    return true
                }

                override fun completion(flag: Boolean, msg: String?, data: SimpleVoteVO?) {
                    this@VoteLoader.completion(helper) { bean(data) }
                }
            }
        )
    }


}
