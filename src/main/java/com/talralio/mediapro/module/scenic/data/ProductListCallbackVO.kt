package com.talralio.mediapro.module.scenic.data

import com.talralio.mediapro.core.network.CLoader
import java.io.Serializable

/**
 * 产品列表回调数据
 */
data class ProductListCallbackVO(
    val page: CLoader.Page,
    val list:ArrayList<ScenicProductVO>?
):Serializable
