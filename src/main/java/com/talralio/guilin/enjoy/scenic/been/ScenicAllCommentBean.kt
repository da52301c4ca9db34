/*
 * ScenicAllCommentBean adapts a scenic-spot comment record to the shared IComment interface. The
 * record is a top-level comment, and its optional list holds the replies. Each property getter
 * reads from the wrapped scenicSpotCommentVo on every access, so nothing is cached.
 */
package com.talralio.guilin.enjoy.scenic.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

 data class ScenicAllCommentBean (val scenicSpotCommentVo: ScenicSpotCommentVo,
                                  var scenicSpotCommentVos: ArrayList<ScenicSpotCommentVo>?
) : IComment {

    override val id get() = scenicSpotCommentVo.id

    override val message get() = scenicSpotCommentVo.comment

    override val userKey get() = scenicSpotCommentVo.comment_user

    override val userName get() = scenicSpotCommentVo.comment_userName

    override val time get() = scenicSpotCommentVo.create_time

    /**
     * The !! throws NullPointerException when topic_comment_id is null, so callers must only read
     * this on comments that carry a parent.
     */
    override val parentId get() = scenicSpotCommentVo.topic_comment_id!!

    override val parentUserKey get() = scenicSpotCommentVo.topic_comment_user

    override val parentUserName get() = scenicSpotCommentVo.topic_comment_userName

    /**
     * Same rule as parentId: a null topic_comment_rootId throws on access.
     */
    override val rootId get() = scenicSpotCommentVo.topic_comment_rootId!!

    override val praiseStatus get() = scenicSpotCommentVo.praiseStatus

    override val thumbsUp get() = scenicSpotCommentVo.praise_count

    override val thumbsDown get() = scenicSpotCommentVo.unpraise_count

    override val userImage: String? get() {
        // Any string containing "http" anywhere passes as absolute, not only ones starting with
        // it. A null face yields null.
        return if (scenicSpotCommentVo.uiImageFace != null) {
            // Absolute URLs are used as they are, image keys are merged into a full URL
            if (scenicSpotCommentVo.uiImageFace!!.indexOf("http") >= 0) {
                scenicSpotCommentVo.uiImageFace
            } else {
                UrlI.mergeImageUrl(scenicSpotCommentVo.uiImageFace!!)
            }
        } else {
            null
        }
    }

    /**
     * Builds a new list on each call, so changing it leaves scenicSpotCommentVos untouched. When
     * the replies are null, it returns an empty list.
     */
    override val children: ArrayList<IComment> get() {
        var comments : ArrayList<IComment> =ArrayList()
        comments.addAll(scenicSpotCommentVos ?: ArrayList())
        return comments
    }
}
