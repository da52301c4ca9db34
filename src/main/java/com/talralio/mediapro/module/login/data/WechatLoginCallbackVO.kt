/*
 * Serializable login callback holding an optional user and an optional openid; the user field can
 * be reassigned after construction.
 */
package com.talralio.mediapro.module.login.data

import java.io.Serializable

data class WechatLoginCallbackVO(
        var user: UserVO?,
        val openid:String?
): Serializable
