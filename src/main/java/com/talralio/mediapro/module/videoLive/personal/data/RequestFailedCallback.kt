/*
 * Handles a request error by reporting LiveDataCenter.mPage.hasNext, read at invocation, to the
 * failed handler.
 */
package com.talralio.mediapro.module.videoLive.personal.data

/**
 *  请求失败 回调
 */
internal class RequestFailedCallback(
    private val failed: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        failed(LiveDataCenter.mPage.hasNext)
    }
}
