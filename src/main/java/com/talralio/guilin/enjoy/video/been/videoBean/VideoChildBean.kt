/*
 * Holds one video's detail response and turns it into a ContentDetail, taking the id and video URL
 * from the caller because this bean does not carry them.
 */
package com.talralio.guilin.enjoy.video.been.videoBean

import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.common.content.bean.ContentDetail

/**
 * 视频 详情
 */
data class VideoChildBean(
    val newsContent: String?,
    val collection: Boolean, //是否收藏
    val commentAppVos: ArrayList<CommentVo>?
) {
    /**
     * A null comment list becomes an empty list, and the null and -1 arguments fill ContentDetail
     * slots this bean has no data for.
     */
    fun contentDetail(id: Long, videoUrl: String?): ContentDetail {
        return ContentDetail(
            id,
            videoUrl,
            newsContent,
            null,
            null,
            -1,
            collection,
            commentAppVos ?: arrayListOf()
        )
    }
}
