/*
 * Handles a failure of the edit request. Whatever key and result arrive, it passes
 * LiveEditFailure(context) to center.delay with 500.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.alribex.library.anko.delay
import com.alribex.library.network.api.core.KNetwork

/**
 *  Failed 事件
 */
internal class EditFailedHandler(
    private val center: LiveDataCenter,
    private val context: Context
) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {

        center.delay(500, LiveEditFailure(context))
    }
}
