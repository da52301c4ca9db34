/*
 * Presents one goods entry as a list item, holding the preformatted name, cover and price strings
 * plus the grade and the raw VipGoodsVO it came from. The view type is fixed to item.
 */
package com.talralio.mediapro.module.vip.data

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.login.data.GradeVO
import com.talralio.mediapro.module.vip.enums.VipGoodsViewTypeENUM
import com.talralio.mediapro.module.vip.interfaces.IVipGoodsViewVO

data class VipGoodsViewVO(
       val  name :String,
       val  cover :String?,
       val  currentPriceStr   :String,
       val  oriPriceStr :String,
       val  desc  :String?,
       val grade : GradeVO,
       val source : VipGoodsVO
                         ):IVipGoodsViewVO{
    override val iVipGoodsViewTypeENUM: VipGoodsViewTypeENUM
        get() = VipGoodsViewTypeENUM.item
    /**
     * Resolved through the application context on each access, so it follows the current locale.
     * The format arguments are grade name, effective time, unit, image size, video size and video
     * time, in that order.
     */
    val description: String
        get() = CApplication.self.getString(
                R.string.vip_goods_exchange_desc,
        grade.name,source.effectiveTime,source.unit,grade.imageSize,grade.videoSize,grade.videoTime)
}
