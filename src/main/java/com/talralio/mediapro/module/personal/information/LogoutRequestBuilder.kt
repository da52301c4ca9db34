/*
 * Configures and sends the logout request: the code goes into the parameters, and failure or
 * completion is routed back to the fragment's toLogoutFailed or toLogoutSuccess.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.core.network.CNetwork

internal class LogoutRequestBuilder(
    private val code: String,
    private val fragment: PersonalInformationFragment
) : (CNetwork.Helper) -> Unit {
    override fun invoke(helper: CNetwork.Helper) {
        helper.params(LogoutParamsBuilder(code))
                .failed(LogoutFailedCallback(fragment))
                .completion(LogoutCompletionCallback(fragment))
                .request()
    }
}
