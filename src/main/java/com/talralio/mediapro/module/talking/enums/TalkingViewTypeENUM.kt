/*
 * Describes list row kinds, each with a view type id, a layout and a fixed item id.
 */
package com.talralio.mediapro.module.talking.enums

import com.talralio.mediapro.R

enum class TalkingViewTypeENUM(val type : Int, val layoutId : Int, val id : Long) {
    NORMAL(R.id.basic_moment_item_normal_vo, R.layout.talking_item_normal, 0L),
    /**
     * Negative ids keep the placeholder rows distinct from each other, and FAILED reuses the empty
     * layout.
     */
    EMPTY(R.id.basic_moment_item_empty_vo, R.layout.talking_item_empty, -100L),
    LOADING(R.id.basic_moment_item_loading_vo, R.layout.talking_item_loading, -101L),
    FAILED(R.id.basic_moment_item_failed_vo, R.layout.talking_item_empty, -102L)
}
