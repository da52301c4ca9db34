/*
 * Separates VIP goods from ordinary goods as two plain enum constants.
 */
package com.talralio.mediapro.module.shop.enums

enum class GoodsTypeENUM {
    vip,//VIP类商品
    goods//普通类商品
}
