/*
 * Read-only view of a shop item: name, description, unit price, a discount factor that defaults to
 * 1 (no discount), and banner content.
 */
package com.talralio.mediapro.module.shop.interfaces

import com.talralio.mediapro.core.interfaces.IBannerVO

interface IGoodsVO {

    /**
     *  商品名称
     */
    val iGoodsName: String

    /**
     *  商品描述
     */
    val iGoodsDesc: String

    /**
     *  商品原单价
     */
    val iGoodsPrice: Float

    /**
     *  商品折扣
     */
    val iGoodsDiscount: Float
        get() = 1f

    /**
     *  商品播放内容
     */
    val iGoodsBannerVO: IBannerVO
}
