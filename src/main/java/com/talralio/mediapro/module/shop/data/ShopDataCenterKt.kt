/*
 * Adds extensions to GoodsListObtainData. hasMore mirrors the stored page's hasNext. success sets
 * SUCCESS, copies the response page into the stored one, and clears the list before appending only
 * on REFRESH.
 */
@file:JvmName("ShopDataCenterKt")

package com.talralio.mediapro.module.shop.data

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.widget.refresh.RefreshENUM

val GoodsListObtainData.hasMore: Boolean
    get() = page.hasNext


fun GoodsListObtainData.success(type: RefreshENUM, page: CLoader.Page, list: MutableList<GoodsVO>) {
    status = RequestStatusENUM.SUCCESS
    this.page.setup(page)
    if (type == RefreshENUM.REFRESH) {
        this.list.clear()
    }
    this.list.addAll(list)
}
