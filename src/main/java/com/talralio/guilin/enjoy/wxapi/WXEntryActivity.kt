/*
 * Declares the WeChat entry activity, with all handling inherited from WechatHandlerActivity.
 */
package com.talralio.guilin.enjoy.wxapi

import cn.sharesdk.wechat.utils.WechatHandlerActivity

class WXEntryActivity : WechatHandlerActivity() {
}
