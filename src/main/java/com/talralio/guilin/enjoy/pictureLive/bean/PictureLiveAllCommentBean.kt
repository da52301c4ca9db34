package com.talralio.guilin.enjoy.pictureLive.bean

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * 图文直播所有评论bean
 */
data class PictureLiveAllCommentBean(val pictureLiveCommentVo: PictureLiveCommentVo, var pictureLiveCommentVos: ArrayList<PictureLiveCommentVo>?) : IComment {
    override fun getId(): Long {
        return pictureLiveCommentVo.id
    }

    override fun getMessage(): String {
        return pictureLiveCommentVo.comment
    }

    override fun getUserKey(): String {
        return pictureLiveCommentVo.comment_user
    }

    override fun getUserName(): String {
        return pictureLiveCommentVo.comment_userName
    }

    override fun getTime(): String {
        return pictureLiveCommentVo.create_time
    }

    override fun getParentId(): Long {
        // Throws if topic_comment_id is null.
        return pictureLiveCommentVo.topic_comment_id!!
    }

    override fun getParentUserKey(): String? {
        return pictureLiveCommentVo.topic_comment_user
    }

    override fun getParentUserName(): String? {
        return pictureLiveCommentVo.topic_comment_userName
    }

    override fun getRootId(): Long {
        // Throws if topic_comment_rootId is null.
        return pictureLiveCommentVo.topic_comment_rootId!!
    }

    override fun getPraiseStatus(): Int {
        return pictureLiveCommentVo.praiseStatus
    }

    // Absolute URLs are used as they are, relative paths get merged with the image host
    override fun getUserImage(): String? {
        return pictureLiveCommentVo.uiImageFace?.let {
            // A value containing "http" at any position is returned unchanged, and only values
            // without it go through UrlI.mergeImageUrl. A null face gives null.
            it.indexOf("http").let { index ->
                if (index >= 0)
                    it
                else UrlI.mergeImageUrl(it)
            }
        }
    }

    /**
     * Returns a fresh list, so callers can add or remove items without touching
     * pictureLiveCommentVos. A null list gives an empty result.
     */
    override fun getChildren(): ArrayList<IComment> {
        var list = ArrayList<IComment>()
        list.addAll(pictureLiveCommentVos ?: ArrayList())
        return list
    }

    override fun getThumbsUp(): Int {
        return pictureLiveCommentVo.praise_count
    }

    override fun getThumbsDown(): Int {
        return pictureLiveCommentVo.unpraise_count
    }
}
