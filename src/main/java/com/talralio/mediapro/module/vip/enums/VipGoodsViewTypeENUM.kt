/*
 * Gives each VIP goods view type a resource id as its key.
 */
package com.talralio.mediapro.module.vip.enums

import com.talralio.mediapro.R

enum class VipGoodsViewTypeENUM(val key: Int) {

    item(R.id.vip_goods_view_type_item_key),
    empty(R.id.vip_goods_view_type_empty_key)

}
