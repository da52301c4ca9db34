/*
 * Carries one page of goods results with its page information.
 */
package com.talralio.mediapro.module.shop.data

import com.talralio.mediapro.core.network.CLoader

data class GoodsListVO(
    val page: CLoader.Page,
    val list: ArrayList<GoodsVO> = arrayListOf()
)
