/*
 * Handles the praise submission request for the network layer. onRequest dispatches on a key, and
 * for PRAISE.SUBMIT it reads three values from the params map and posts them to app/praise. The
 * parser turns the JSON reply into a PraiseCallbackVO, which is handed back through the loader's
 * completion helper.
 */
package com.talralio.mediapro.module.praise.network

import android.util.Log
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.praise.data.PraiseCallbackVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.long__2
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class PraiseLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {

        // Only PRAISE.SUBMIT is matched; any other key falls through the when with no request and
        // no completion call.
        when (key) {
            "PRAISE.SUBMIT" -> {
                toSubmitPraiseOrUn(helper, params)
            }
        }
    }

    private fun toSubmitPraiseOrUn(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The three values come from params through the library extension helpers and are sent
        // unchanged as rootId, rootType and commentPraise.
        val rootId = params.long__2()
        val rootType = params.string()
        val praise = params.stringI()

        Log.e("Praise", rootType.toString())

        helper.post(
                "app/praise",
                {
                    put("rootId", rootId)
                    put("rootType", rootType)
                    put("commentPraise", praise)
                },
                object : CLoader.Parser<PraiseCallbackVO>() {
                    override fun parse(string: String, callback: (data: PraiseCallbackVO?) -> Unit) {
                        // Gson parses only when KJsonUtils.canUse accepts the body; otherwise data
                        // is null, and callback runs in both cases so the request chain still
                        // finishes.
                        val data = if (KJsonUtils.canUse(string)) {
                            Gson().fromJson(string, PraiseCallbackVO::class.java)
                        } else null

                        // Callback
                        callback(data)
                    }

                    // flag and msg are ignored; only data, possibly null, is passed on through the
                    // outer loader's completion as bean(data).
                    override fun completion(flag: Boolean, msg: String?, data: PraiseCallbackVO?) {
                        this@PraiseLoader.completion(helper) {
                            bean(data)
                        }
                    }
                }
        )
    }

}
