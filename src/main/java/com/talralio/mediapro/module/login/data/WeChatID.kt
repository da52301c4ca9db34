/*
 * Holds the WeChat app id and app secret as compile-time constants.
 */
package com.talralio.mediapro.module.login.data

object WeChatID {
    const val AppId = "YOUR_WECHAT_APP_ID"
    const val AppSecret = "YOUR_WECHAT_APP_SECRET"

}
