/*
 * Maps each talking detail row kind to a view resource id used as its view type value, so each
 * kind gets its own value.
 */
package com.talralio.mediapro.module.talking.enums

import com.talralio.mediapro.R

enum class TalkingDetailViewCellENUM(val viewType : Int) {
    TALKING(R.id.talking_detail_view_cell_talking),
    SUBTITLE(R.id.talking_detail_view_cell_subtitle),
    COMMENT(R.id.talking_detail_view_cell_comment),
    LOADING(R.id.talking_detail_view_cell_loading),
    EMPTY(R.id.talking_detail_view_cell_empty),
    FAILED(R.id.talking_detail_view_cell_failed)
}
