/*
 * Sets up a delete call on a CNetwork.Helper, attaching LiveDeleteParams, LiveDeleteFailed and
 * LiveDeleteCompletion for the same live, and only then sends it with request().
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.core.network.CNetwork

class LiveDeleteRequest(private val data: LiveEditVO, private val context: Context, private val center: LiveDataCenter) : (CNetwork.Helper) -> Unit {

    override fun invoke(helper: CNetwork.Helper) {
        helper
                .params(LiveDeleteParams(data))
                .failed(LiveDeleteFailed(context))
                .completion(LiveDeleteCompletion(context, center, data))
                .request()
    }

}
