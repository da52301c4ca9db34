/*
 * Detail row fixed to type GOODS_TITLE that carries a goods banner, name, integer price and
 * description. The discount defaults to 1F, so by default the discounted price equals the price.
 */
package com.talralio.mediapro.module.detail.interfaces

import com.talralio.mediapro.core.interfaces.IBannerVO

interface IDetailGoodsTitleVO : IDetailItemVO{

    override fun getIDetailItemTypeENUM() = DetailItemTypeENUM.GOODS_TITLE

    fun getIGoodsBannerVO() : IBannerVO

    fun getIGoodsName() : String

    fun getIGoodsPrice() : Int

    fun getIGoodsDesc() : String

    /**获取折扣*/
    fun getIGoodsDiscount() : Float = 1F
}
