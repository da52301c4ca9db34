/*
 * Holds a goods list request's mutable status alongside its page and the goods gathered so far.
 */
package com.talralio.mediapro.module.shop.data

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM

data class GoodsListObtainData(
    var status: RequestStatusENUM,
    val page: CLoader.Page = CLoader.Page(),
    val list: MutableList<GoodsVO> = arrayListOf()
)
