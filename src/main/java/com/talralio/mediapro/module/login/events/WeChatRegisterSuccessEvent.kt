/*
 * Event that carries a WeChat string after registration succeeds.
 */
package com.talralio.mediapro.module.login.events

data class WeChatRegisterSuccessEvent(
        val wechat:String
)
