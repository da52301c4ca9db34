/*
 * Ways a red envelope's total is split across its shares, each with a title string resource.
 */
package com.talralio.mediapro.module.videoLive.network

import com.talralio.mediapro.R

enum class GrantTypeENUM(title: Int) {
    //平均值
    average(R.string.live_red_envelope_grant_average_title),

    //随机
    random(R.string.live_red_envelope_grant_random_title)
}
