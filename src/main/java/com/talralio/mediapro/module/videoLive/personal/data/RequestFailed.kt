/*
 * Handles a network error on the list request. It ignores the key and result, and passes a
 * RequestFailedCallback wrapping failed to center.failed.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.alribex.library.network.api.core.KNetwork

/**
 *  失败 时 回调
 */
internal class RequestFailed(
    private val center: LiveDataCenter,
    private val failed: (Boolean) -> Unit
) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {

        center.failed(RequestFailedCallback(failed))
    }
}
