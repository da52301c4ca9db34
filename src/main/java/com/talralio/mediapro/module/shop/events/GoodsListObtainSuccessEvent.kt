/*
 * Carries a loaded goods page: its refresh type, a mutable GoodsVO list, and the hasMore flag.
 */
package com.talralio.mediapro.module.shop.events

import com.talralio.mediapro.module.shop.data.GoodsVO
import com.alribex.library.widget.refresh.RefreshENUM

data class GoodsListObtainSuccessEvent(
        val type:RefreshENUM
        ,val list:MutableList<GoodsVO>
        ,val hasMore:Boolean
)
