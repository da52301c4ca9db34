/*
 * Adapts a network failure callback to a plain action: it ignores the failure key and result and
 * runs the supplied action.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.alribex.library.network.api.core.KNetwork

class ClassifyListFailed(private val failed: () -> Unit) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit{

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        failed()
    }
}
