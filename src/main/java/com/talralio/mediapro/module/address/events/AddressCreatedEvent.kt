package com.talralio.mediapro.module.address.events

import com.talralio.mediapro.module.address.data.AddressData

/**
 * 简介：新增地址的事件
 */
data class AddressCreatedEvent(
    val data:AddressData
)
