/*
 * Pairs a response page with its exchange records; the list defaults to empty.
 */
package com.talralio.mediapro.module.shop.data

import com.talralio.mediapro.core.network.CLoader
import java.util.ArrayList

data class ShopRecordListVO(
    val page: CLoader.Page,
    val list: ArrayList<GoodsExchangeRecordVO> = arrayListOf()
)
