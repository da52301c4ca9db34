/*
 * Lets a serializable VIP goods view object report its view type.
 */
package com.talralio.mediapro.module.vip.interfaces

import com.talralio.mediapro.module.vip.enums.VipGoodsViewTypeENUM

import java.io.Serializable

interface IVipGoodsViewVO : Serializable {

    val iVipGoodsViewTypeENUM: VipGoodsViewTypeENUM
}
