package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.long_

/**
 * Fills the WeChat binding request parameters with the user id.
 */
internal class WeChatBindParams(
    private val user: UserVO
) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {
        // The user id is the only value added to the request parameters.
        params.long_(user.id)
    }
}
