/*
 * Failure handler for an unbind request: it shows a toast with the caller's failure string
 * resource, then runs the caller's callback, ignoring the failure key and result.
 */
package com.talralio.mediapro.module.personal.information

import com.alribex.library.anko.toast
import com.alribex.library.network.api.core.KNetwork

internal class UnbindFailedCallback(
    private val fragment: PersonalInformationFragment,
    private val failedId: Int,
    private val callback: () -> Unit
) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        fragment.toast(failedId)
        callback()
    }
}
