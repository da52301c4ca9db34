/*
 * Failure handler for the logout request; whatever the failure key or result, it only calls
 * fragment.toLogoutFailed().
 */
package com.talralio.mediapro.module.personal.information

import com.alribex.library.network.api.core.KNetwork

internal class LogoutFailedCallback(
    private val fragment: PersonalInformationFragment
) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit {
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        fragment.toLogoutFailed()
    }
}
