/*
 * Sets up a create call on a CNetwork.Helper, attaching LiveCreateParams, LiveCreateFailed and
 * LiveCreateCompletion, and only then sends it with request().
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.core.network.CNetwork

class LiveCreateRequest(private val data: LiveSimpleVO, private val context: Context) : (CNetwork.Helper) -> Unit {

    override fun invoke(helper: CNetwork.Helper) {
        helper
                .params(LiveCreateParams(data))
                .failed(LiveCreateFailed(context))
                .completion(LiveCreateCompletion(context))
                .request()
    }

}
