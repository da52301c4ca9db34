package com.talralio.mediapro.module.address.events

import com.talralio.mediapro.module.address.data.AddressData

/**
 * 简介：编辑事件
 */
data class AddressEditedEvent(

    val data:AddressData
)
