/*
 * Stores an IndexImage or a BaseCommentBean in a string-keyed map under fixed keys, and reads them
 * back without ever returning null.
 */
package com.talralio.guilin.enjoy.imagegroup.anko

import com.talralio.guilin.enjoy.base.BaseCommentBean
import com.talralio.guilin.enjoy.images.bean.IndexImage

fun HashMap<String, Any?>.getIndexImage(type: IndexImage) {
    put("get_index_image", type)
}

fun HashMap<String, Any?>.getIndexImage(): IndexImage {
    // A missing entry, or one of another type, gives a new blank IndexImage, so callers cannot
    // tell it from a stored blank one.
    return (get("get_index_image") as? IndexImage) ?: IndexImage("", "", "", 0L, "")
}

fun HashMap<String, Any?>.getCommentBean(type: BaseCommentBean) {
    put("get_comment_bean", type)
}

fun HashMap<String, Any?>.getCommentBean(): BaseCommentBean {
    return get("get_comment_bean") as? BaseCommentBean
            ?: BaseCommentBean(0, "", "", "", "", 0, "", "", "", 0, 0, 0, 0, "")
}
