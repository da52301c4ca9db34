/*
 * Maps list cell kinds onto R.id integers used as view types, sharing all four IDs with
 * CommentListCellViewTypeENUM.
 */
package com.talralio.mediapro.module.comment.enum_

import com.talralio.mediapro.R

/**
 * 列表的 TYPE ，使用 R.id.*
 */
enum class CommentViewTypeENUM constructor(val recyclerTYPE: Int) {

    item(R.id.comment_list_item_type_item),

    empty(R.id.comment_list_item_type_empty),

    loading(R.id.comment_list_item_type_loading),

    failed(R.id.comment_list_item_type_failed)
}
