package com.talralio.mediapro.module.address.events

import com.talralio.mediapro.module.address.data.AddressVO

/**
 * 简介：地址删除事件
 */
data class AddressDeletedEvent(
    val data: AddressVO
)
