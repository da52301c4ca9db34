/*
 * Holds one scenic-area product and presents it to the detail module as a PRODUCT item. It is
 * serializable so it can be passed whole, and its image and purchase lists stay private behind
 * read-only properties.
 */
package com.talralio.mediapro.module.scenic.data

import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO

import java.io.Serializable
import java.util.ArrayList

/**
 * 景区周边产品
 */
data class ScenicProductVO(
    val id            : Long,
    val scenicAreaId  : Long,
    val name          : String, // 产品名称
    val price         : Float, // 产品价格
    val status        : String, // 产品状态
    val sort          : Long, // 排序
    val description   : String, // 产品描述
    val updateTime    : Long , // 更新时间
    val updateUserId  : Long,
    val userName      : String, // 上传用户名
    private val productImages : ArrayList<ScenicProductImgVO> = ArrayList(), // 图片
    private val purchaseInfos : ArrayList<ScenicProductPurchaseVO> = ArrayList() // 购买信息
) : Serializable, IDetailItemVO {

    /**
     * Fixed value, so detail screens always treat this object as a product entry.
     */
    override fun getIDetailItemTypeENUM(): DetailItemTypeENUM
        = DetailItemTypeENUM.PRODUCT

    /**
     * Returns the constructor's own list, not a copy, so changes made through it alter this
     * product.
     */
    val images: ArrayList<ScenicProductImgVO> get() = productImages
    val purchases: ArrayList<ScenicProductPurchaseVO> get() = purchaseInfos
}
