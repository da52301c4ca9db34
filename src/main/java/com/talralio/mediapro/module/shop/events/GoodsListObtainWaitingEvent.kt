/*
 * Carries a refresh type and a read-only GoodsVO list during loading.
 */
package com.talralio.mediapro.module.shop.events

import com.talralio.mediapro.module.shop.data.GoodsVO
import com.alribex.library.widget.refresh.RefreshENUM

data class GoodsListObtainWaitingEvent(val type: RefreshENUM,val list:List<GoodsVO>)
