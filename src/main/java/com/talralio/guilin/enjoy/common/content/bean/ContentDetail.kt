/*
 * Holds one content item's detail and comments, and turns its stored video address into a usable
 * path.
 */
package com.talralio.guilin.enjoy.common.content.bean

import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.statics.UrlI
import java.util.ArrayList

/**
 * @desc 内容详情
 */
data class ContentDetail(
    val id: Long,
    private val videoUrl: String?,
    //内容
    val content: String?,
    //来源
    val source: String?,
    //编辑者
    val editor: String?,

    val visit: Int,

    val collection: Boolean = false,

    val comments: ArrayList<CommentVo> = ArrayList()
) {

    fun getVideoPath(): String? {
        // A null video address gives null, so callers must handle a missing video.
        val url = videoUrl ?: return null
        // Any address with "http" anywhere in it is returned as is; a relative one such as
        // "v/1.mp4" goes to UrlI.mergeVideoUrl instead.
        if (url.indexOf("http") >= 0) return url//已经是可访问的视频源。
        return UrlI.mergeVideoUrl(url)
    }
}
