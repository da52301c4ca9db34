package com.talralio.mediapro.module.scenic.data

import java.io.Serializable

/**
 * 简单景区信息
 */
data class ScenicSimpleVO(
    val id: Long,
    val name: String,
    val address: String?,
    val description: String?,
    val latitude: Double,    // 纬度
    val longitude: Double    // 经度
) : Serializable
