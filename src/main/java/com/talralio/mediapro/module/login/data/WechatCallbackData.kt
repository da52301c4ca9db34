/*
 * Serializable wrapper that carries a single WeChat openid.
 */
package com.talralio.mediapro.module.login.data

import java.io.Serializable

data class WechatCallbackData(
        val openid:String
): Serializable
