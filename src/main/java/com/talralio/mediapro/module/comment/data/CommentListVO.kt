/*
 * Comment list response that accepts paging under either the "page" or the "pager" JSON key.
 */
package com.talralio.mediapro.module.comment.data

import com.talralio.mediapro.core.network.CLoader
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * 评论列表数据
 */
data class CommentListVO(
    /** 评论列表 */
    val list: ArrayList<CommentVO>,

    /** 兼容API的命名规范 */
    @SerializedName("page")
    private val page1: CLoader.Page?,

    @SerializedName("pager")
    private val page2: CLoader.Page?
) {

    /**
     * Prefers "page", then "pager"; if both are null, every read creates a new CLoader.Page().
     */
    val page: CLoader.Page get() = page1 ?: page2 ?: CLoader.Page()

}
