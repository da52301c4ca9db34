package com.talralio.mediapro.module.scenic.data

import java.io.Serializable

/**
 * 景区产品购买链接
 */
data class ScenicProductPurchaseVO(
    val id:Long,
    val productId:Long,
    val link:String,
    val platform:String
):Serializable
