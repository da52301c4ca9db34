/*
 * Runs after a binding request succeeds: shows a success toast, then redraws the WeChat state from
 * the local user.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.toast
import com.alribex.library.network.api.core.KNetwork

/**
 * Reports a successful WeChat binding and refreshes its state.
 */
internal class WeChatBindResult(
    private val fragment: PersonalInformationFragment
) : (KNetwork.Result) -> Unit {

    /**
     * The content of result is not read; reaching this handler is taken as success.
     */
    override fun invoke(result: KNetwork.Result) {
        fragment.toast(R.string.bind_success)
        // Same refresh as RefreshWeChatAction, using UserVO.localVO rather than the response.
        fragment.toUpdateWeChat(UserVO.localVO)
    }
}
