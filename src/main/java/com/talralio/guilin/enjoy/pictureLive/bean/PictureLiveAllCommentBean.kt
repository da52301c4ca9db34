/*
 * Adapts one picture-live comment (PictureLiveCommentVo) and its optional replies to the IComment
 * interface, so shared comment code can display them. Every property is a getter that reads from
 * the wrapped comment on each access. Nothing is copied or cached. The only conversions are the
 * avatar URL and the reply list.
 */
package com.talralio.guilin.enjoy.pictureLive.bean

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * 图文直播所有评论bean
 */
data class PictureLiveAllCommentBean(val pictureLiveCommentVo: PictureLiveCommentVo, var pictureLiveCommentVos: ArrayList<PictureLiveCommentVo>?) : IComment {
    override val id: Long get() {
        return pictureLiveCommentVo.id
    }

    override val message: String get() {
        return pictureLiveCommentVo.comment
    }

    override val userKey: String get() {
        return pictureLiveCommentVo.comment_user
    }

    override val userName: String get() {
        return pictureLiveCommentVo.comment_userName
    }

    override val time: String get() {
        return pictureLiveCommentVo.create_time
    }

    override val parentId: Long get() {
        // The !! throws NullPointerException when topic_comment_id is null, so read this only for
        // comments known to have a parent.
        return pictureLiveCommentVo.topic_comment_id!!
    }

    override val parentUserKey: String? get() {
        return pictureLiveCommentVo.topic_comment_user
    }

    override val parentUserName: String? get() {
        return pictureLiveCommentVo.topic_comment_userName
    }

    override val rootId: Long get() {
        // The !! throws NullPointerException when topic_comment_rootId is null.
        return pictureLiveCommentVo.topic_comment_rootId!!
    }

    override val praiseStatus: Int get() {
        return pictureLiveCommentVo.praiseStatus
    }

    // Absolute URLs are used as they are, relative paths get merged with the image host
    override val userImage: String? get() {
        // A null avatar yields null. The check matches "http" anywhere in the string, not just at
        // the start.
        return pictureLiveCommentVo.uiImageFace?.let {
            it.indexOf("http").let { index ->
                if (index >= 0)
                    it
                else UrlI.mergeImageUrl(it)
            }
        }
    }

    /**
     * Each access builds a fresh list, so adding to or removing from the result never changes
     * pictureLiveCommentVos. A null reply list gives an empty list. For addAll to compile,
     * PictureLiveCommentVo must be an IComment.
     */
    override val children: ArrayList<IComment> get() {
        var list = ArrayList<IComment>()
        list.addAll(pictureLiveCommentVos ?: ArrayList())
        return list
    }

    override val thumbsUp: Int get() {
        return pictureLiveCommentVo.praise_count
    }

    override val thumbsDown: Int get() {
        return pictureLiveCommentVo.unpraise_count
    }
}
