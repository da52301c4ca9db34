/*
 * Handles completion of the list request. It parses the result into a LiveEditListVO and routes to
 * either center.failed or center.success.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.alribex.library.anko.beanAny
import com.alribex.library.network.api.core.KNetwork

/**
 *  完成 事件
 */
internal class RequestCompletion(
    private val center: LiveDataCenter,
    private val failed: (Boolean) -> Unit,
    private val completion: (LiveEditListVO) -> Unit
) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {

        val data = result.beanAny<LiveEditListVO>()

        // A result that yields no LiveEditListVO counts as a failure. The return stops the success
        // path from running as well.
        if (data == null) {

            center.failed(RequestEmptyFailed(failed))

            return
        }

        center.success(RequestSuccess(completion, data))
    }
}
