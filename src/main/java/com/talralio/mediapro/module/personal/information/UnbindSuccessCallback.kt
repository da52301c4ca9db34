/*
 * Success handler for an unbind request: it shows a toast with the caller's success string
 * resource, then runs the caller's callback, so the next step starts after the message.
 */
package com.talralio.mediapro.module.personal.information

import com.alribex.library.anko.toast
import com.alribex.library.network.api.core.KNetwork

internal class UnbindSuccessCallback(
    private val fragment: PersonalInformationFragment,
    private val successId: Int,
    private val callback: () -> Unit
) : (KNetwork.Result) -> Unit {
    override fun invoke(result: KNetwork.Result) {
        fragment.toast(successId)
        callback()
    }
}
