package com.talralio.mediapro.module.address.events

import com.talralio.mediapro.module.address.data.AddressVO

/**
 * 简介：地址使用事件
 */
data class AddressUseEvent(
    val data: AddressVO
)
