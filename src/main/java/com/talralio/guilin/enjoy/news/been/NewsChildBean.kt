/*
 * Carries a news item's body text, its collected flag and its comments, and converts them into the
 * shared ContentDetail model with the caller's id and video URL.
 */
package com.talralio.guilin.enjoy.news.been

import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.common.content.bean.ContentDetail

import java.util.ArrayList

data class NewsChildBean(val newsContent: String,//信息內容
                         val collection: Boolean,//是否收藏
                         val commentAppVos: ArrayList<CommentVo>?) {

    fun contentDetail(beanId: Long, videoUrl: String?): ContentDetail {
        // A null comment list is replaced by an empty list, so ContentDetail always receives a
        // list.
        return ContentDetail(beanId, videoUrl, newsContent, null, null, -1, collection, commentAppVos
                ?: arrayListOf())
    }
}
