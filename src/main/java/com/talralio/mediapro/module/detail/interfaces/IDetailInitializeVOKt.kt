/*
 * Extensions that turn an IDetailInitializeVO into a DetailVO and format goods prices. JvmName
 * sets the Java class to IDetailInitializeVOKt instead of the default IDetailInitializeVOKtKt. The
 * discount price floors price times discount before formatting. For example, price 99 with
 * discount 0.85F gives 84.15, which floors to 84 and prints as "84.00". Because of the floor, the
 * two printed decimals are always zero.
 */
@file:JvmName("IDetailInitializeVOKt")

package com.talralio.mediapro.module.detail.interfaces

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.detail.data.DetailVO
import kotlin.math.floor

/**
 * Reads each getter once and hands the new DetailVO to callback synchronously, before this
 * function returns. The arguments are positional and several share a type, so their order must
 * follow DetailVO's parameter list exactly.
 */
fun IDetailInitializeVO.iDetailInitializeApplyFunc(callback:(detail: DetailVO)->Unit){
    callback.invoke(
        DetailVO(getIDetailID(),
        getIDetailTypeENUM(),
        getIDetailEditor(),
        getIDetailVisitNUM(),
        getIDetailCreateTime(),
        getIDetailTitle(),
        getIDetailSubtitle(),
        getIDetailSourceSTR(),
        getIDetailVideoURL(),
        getIDetailHTML(),
        getIDetailPictureLiveAble(),
        getIDetailVideoLiveAble(),
        getIDetailNewsLIST(),
        getIDetailTalkingVO(),
        getIDetailPictureLiveContentAble(),
        getIDetailProductLIST(),
        getIDetailVoteVO(),
        getIDetailGoodsVO(),
        getIDetailShareAble(),
        getIDetailCommentAble(),
        getIDetailCollectionAble(),
        this)
    )
}

/**原价文本*/
val IDetailGoodsTitleVO.iGoodsOriPriceSTR: String
    get() = CApplication.self.getString(R.string.goods_original_price, this.getIGoodsPrice())

/**折扣价文本，向下取整后保留两位小数*/
val IDetailGoodsTitleVO.iGoodsDiscountPriceSTR: String
    get() = String.format("%.2f", floor(getIGoodsPrice() * getIGoodsDiscount()))
