/*
 * Serves loader requests by key, and only "RADIO.DETAIL" does any work, so other keys produce no
 * request. That key sends a GET to app/radio/live carrying the live id, the whole comment type and
 * a comment size. The reply text is parsed with Gson into a RadioDetailVO and passed to
 * helper.completion.
 */
package com.talralio.mediapro.module.radio.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.comment.enum_.CommentLimitENUM
import com.talralio.mediapro.module.radio.data.RadioDetailVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.long
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class RadioLoader : CLoader() {

    override fun onRequest(
        helper: KLoader.Helper,
        key: String,
        params: Map<String, Any?>
    ) {
        if (key == "RADIO.DETAIL") {
            toRequestRadioDetail(helper, params as MutableMap<String, Any?>)
        }
    }

    private fun toRequestRadioDetail(helper: KLoader.Helper, params: MutableMap<String, Any?>) {
        helper.get("app/radio/live", {
            put("radioLiveId", params.long())
            put("type", CommentLimitENUM.WHOLE.text)
            // Asks for three comments alongside the radio detail.
            put("commentSize", 3)
        }, object : Parser<RadioDetailVO>() {
            override fun completion(flag: Boolean, msg: String?, data: RadioDetailVO?) {
                // flag and msg are ignored, and data is wrapped with bean even when it is null.
                helper.completion { bean(data) }
            }

            override fun parse(string: String, callback: (RadioDetailVO?) -> Unit) {
                // Text that KJsonUtils.canUse rejects becomes null without any Gson attempt.
                val vo: RadioDetailVO? = if (!KJsonUtils.canUse(string)) null else {
                    Gson().fromJson(string, RadioDetailVO::class.java)
                }
                callback.invoke(vo)
            }
        })
    }

}
