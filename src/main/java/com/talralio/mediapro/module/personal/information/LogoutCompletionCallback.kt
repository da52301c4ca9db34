/*
 * Completion handler for the logout request; it ignores the result's contents and only calls
 * fragment.toLogoutSuccess().
 */
package com.talralio.mediapro.module.personal.information

import com.alribex.library.network.api.core.KNetwork

internal class LogoutCompletionCallback(
    private val fragment: PersonalInformationFragment
) : (KNetwork.Result) -> Unit {
    override fun invoke(result: KNetwork.Result) {
        fragment.toLogoutSuccess()
    }
}
