package com.talralio.mediapro.module.push.vo

import com.talralio.library.push.NetAddress

/**
 *
 * 实体
 *
 */
data class PushServerVO(
    var systemKey: String,
    /**
     * push 地址
     */
    var list: List<NetAddress>
)
