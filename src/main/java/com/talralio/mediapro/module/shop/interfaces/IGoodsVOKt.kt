@file:JvmName("IGoodsVOKt")

package com.talralio.mediapro.module.shop.interfaces

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import kotlin.math.floor

/**
 * Shows the raw price. The discounted string below floors first, e.g. 9.9 × 0.8 = 7.92 gives
 * "7.00".
 */
val IGoodsVO.iGoodsOriPriceSTR: String
    get() = CApplication.self.getString(R.string.goods_original_price, iGoodsPrice)

// The discounted price is rounded down to a whole number before formatting
val IGoodsVO.iGoodsDiscountPriceSTR: String
    get() = String.format("%.2f", floor(iGoodsPrice * iGoodsDiscount))
