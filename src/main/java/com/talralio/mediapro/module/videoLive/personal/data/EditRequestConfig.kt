/*
 * Sets up the edit network call. The helper gets LiveEditParams built from the simple item,
 * LiveEditResult for completion and EditFailedHandler for failure, and request() comes last in the
 * chain.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.core.network.CNetwork

/**
 *  配置 请求
 */
internal class EditRequestConfig(
    private val vo: LiveSimpleVO,
    private val center: LiveDataCenter,
    private val context: Context
) : (CNetwork.Helper) -> Unit {

    override fun invoke(helper: CNetwork.Helper) {
        helper.params(LiveEditParams(vo))
            .completion(LiveEditResult(center, context, vo))
            .failed(EditFailedHandler(center, context))
            .request()
    }
}
