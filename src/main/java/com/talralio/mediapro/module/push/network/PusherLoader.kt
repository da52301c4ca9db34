/*
 * Fetches the push socket service address when the loader receives the key "Notification.ipList",
 * parses the reply into a PushServerVO and passes it to PushMgr.startup after marking the request
 * complete.
 */
package com.talralio.mediapro.module.push.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.push.PushMgr
import com.talralio.mediapro.module.push.data.PushServerVO
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class PusherLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // Any other key is ignored here, so no request is made and completion is never called for
        // it.
        if ("Notification.ipList" == key) {
            this.toRequestIpAddress(helper)
        }
    }

    /**
     * 获取服务器地址
     * */
    private fun toRequestIpAddress(helper: KLoader.Helper) {
        helper.get("app/socket/service", object : Parser<PushServerVO>() {
            // A body that KJsonUtils.canUse rejects yields null instead of a Gson parse, so
            // startup may receive null.
            override fun parse(string: String, callback: (PushServerVO?) -> Unit) = callback(if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, PushServerVO::class.java))
            override fun completion(flag: Boolean, msg: String?, data: PushServerVO?) {
                this@PusherLoader.completion(helper)
                // Runs whatever flag and msg say, so the push manager is started even when the
                // request failed and data is null.
                PushMgr.startup(data)
            }
        })
    }
}
