/*
 * Defines the comment list's row kinds, each mapped to an Android view id used as its recycler
 * view type.
 */
package com.talralio.mediapro.module.comment.enum_

import com.talralio.mediapro.R

enum class CommentListItemTypeENUM(val recyclerTYPE :Int) {
    /**
     * 正常评论
     */
    item(recyclerTYPE = R.id.comment_list_item_type_item),
    empty(recyclerTYPE = R.id.comment_list_item_type_empty),
}
