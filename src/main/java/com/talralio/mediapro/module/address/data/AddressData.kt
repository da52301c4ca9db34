package com.talralio.mediapro.module.address.data

import java.io.Serializable

/**
 * 简介：增改地址的返回结果
 */
data class AddressData(

    val userAddress:AddressVO,
    val oldUserAddress:AddressVO?
):Serializable
