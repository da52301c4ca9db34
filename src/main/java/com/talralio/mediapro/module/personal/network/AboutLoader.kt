/*
 * Answers the "Personal.ABOUT" request key by fetching "app/about/us/setting" through the helper
 * and decoding the reply into AboutLocalVO with Gson. During saveAsync a parsed body has write()
 * called on it, and then completion reports back through CLoader's completion(helper) without the
 * body.
 */
package com.talralio.mediapro.module.personal.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.personal.data.AboutLocalVO
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class AboutLoader:CLoader(){
    override
    fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // Any other key falls through, so no request is sent.
        if ("Personal.ABOUT"==key){
            toRequestAboutDetail(helper);
        }
    }

    private fun toRequestAboutDetail(helper: KLoader.Helper) {
        helper.get("app/about/us/setting",object : Parser<AboutLocalVO>(){
            override fun parse(json: String, callback: (AboutLocalVO?) -> Unit) {
                // If KJsonUtils.canUse rejects the text, Gson is never called and null goes to the
                // callback.
                callback(if(KJsonUtils.canUse(json))Gson().fromJson(json,AboutLocalVO::class.java)else null)
            }

            override fun saveAsync(result: Result<AboutLocalVO>, complete: () -> Unit) {
                // A null body skips write(), but complete() is called in either case.
                result.body?.write()
                complete()
            }

            override fun completion(success: Boolean, describe: String?, body: AboutLocalVO?) {
                completion(helper)
            }
        })
    }
}
