/*
 * Pairs an Int label and an Int icon with a type string; the two share entries take it from the
 * WeChat classes' NAME constants, and the pay entries keep the default.
 */
package com.talralio.mediapro.core.utils

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.talralio.mediapro.R

enum class IconType(val label: Int, val icon: Int, val type: String = "") {
    ShareWeChat(
        R.string.wechat, R.drawable.share_ic_wechat,
        Wechat.NAME
    ),
    ShareWeChatMoments(
        R.string.wechat_moments, R.drawable.share_ic_wechart_moments,
        WechatMoments.NAME
    ),

    PayWeChat(R.string.pay_wechat, R.drawable.pay_ic_wechat),
    PayAli(R.string.pay_ali, R.drawable.pay_ic_ali);
}
