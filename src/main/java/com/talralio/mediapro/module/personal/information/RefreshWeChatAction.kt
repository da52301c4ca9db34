package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.module.login.data.UserVO

/**
 * Refreshes the WeChat binding state from the local user.
 */
internal class RefreshWeChatAction(
    private val fragment: PersonalInformationFragment
) : () -> Unit {

    override fun invoke() {
        // UserVO.localVO is read each time this runs, not when the action is built.
        fragment.toUpdateWeChat(UserVO.localVO)
    }
}
