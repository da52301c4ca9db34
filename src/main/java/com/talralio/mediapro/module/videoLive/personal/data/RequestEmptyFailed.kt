/*
 * Handles empty data by reporting the current LiveDataCenter.mPage.hasNext to the failed handler.
 */
package com.talralio.mediapro.module.videoLive.personal.data

/**
 *  数据为 empty  回调
 */
internal class RequestEmptyFailed(
    private val failed: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        failed(LiveDataCenter.mPage.hasNext)
    }
}
