/*
 * Distinguishes two goods categories, vip and goods, by constant name.
 */
package com.talralio.mediapro.module.shop.enums

enum class GoodsClassifyENUM{
    vip,
    goods
}
