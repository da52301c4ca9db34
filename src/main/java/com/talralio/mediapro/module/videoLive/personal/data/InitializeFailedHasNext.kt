/*
 * Reports LiveDataCenter.mPage.hasNext to the failed handler, reading the value at the moment of
 * invocation.
 */
package com.talralio.mediapro.module.videoLive.personal.data

/**
 *  失败 回调
 */
internal class InitializeFailedHasNext(
    private val failed: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        failed(LiveDataCenter.mPage.hasNext)
    }
}
