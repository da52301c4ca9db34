/*
 * Sets up a CNetwork.Helper for WeChat binding. WeChatBindParams builds the parameters from the
 * user and WeChatBindResult handles completion, then request() sends the call.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.core.network.CNetwork
import com.talralio.mediapro.module.login.data.UserVO

internal class UpdateWeChatRequest(private val user: UserVO, private val fragment: PersonalInformationFragment) :
    (CNetwork.Helper) -> Unit {
    override fun invoke(helper: CNetwork.Helper) {
        helper.params(WeChatBindParams(user))
            .completion(WeChatBindResult(fragment))
            .request()
    }
}
