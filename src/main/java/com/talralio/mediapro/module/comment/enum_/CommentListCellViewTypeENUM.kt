/*
 * Maps each comment-list cell kind to an R.id resource used as its integer view type, the same
 * four IDs CommentViewTypeENUM uses.
 */
package com.talralio.mediapro.module.comment.enum_

import com.talralio.mediapro.R

enum class CommentListCellViewTypeENUM constructor(val viewType: Int) {

    /**
     * 数据项目
     */
    ITEM(viewType = R.id.comment_list_item_type_item),

    /**
     * 数据项目为空
     */
    EMPTY(viewType = R.id.comment_list_item_type_empty),

    /**
     * 数据项目加载状态
     */
    LOADING(viewType = R.id.comment_list_item_type_loading),

    /**
     * 网络加载失败
     */
    FAILED(viewType = R.id.comment_list_item_type_failed)
}
