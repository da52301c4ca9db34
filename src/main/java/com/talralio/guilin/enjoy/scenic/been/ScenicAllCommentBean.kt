package com.talralio.guilin.enjoy.scenic.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

 data class ScenicAllCommentBean (val scenicSpotCommentVo: ScenicSpotCommentVo,
                                  var scenicSpotCommentVos: ArrayList<ScenicSpotCommentVo>?
) : IComment {

    override fun getId() = scenicSpotCommentVo.id

    override fun getMessage() = scenicSpotCommentVo.comment

    override fun getUserKey() = scenicSpotCommentVo.comment_user

    override fun getUserName() = scenicSpotCommentVo.comment_userName

    override fun getTime() = scenicSpotCommentVo.create_time

    /**
     * Throws NullPointerException when topic_comment_id is null, so call it only on replies that
     * have a parent.
     */
    override fun getParentId() = scenicSpotCommentVo.topic_comment_id!!

    override fun getParentUserKey() = scenicSpotCommentVo.topic_comment_user

    override fun getParentUserName() = scenicSpotCommentVo.topic_comment_userName

    /**
     * A null topic_comment_rootId throws here rather than returning a default.
     */
    override fun getRootId() = scenicSpotCommentVo.topic_comment_rootId!!

    override fun getPraiseStatus() = scenicSpotCommentVo.praiseStatus

    override fun getThumbsUp() = scenicSpotCommentVo.praise_count

    override fun getThumbsDown() = scenicSpotCommentVo.unpraise_count

    override fun getUserImage(): String? {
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
     * Always returns a new list, which is empty when scenicSpotCommentVos is null. Adding to it
     * leaves this bean's children unchanged.
     */
    override fun getChildren():ArrayList<IComment> {
        var comments : ArrayList<IComment> =ArrayList()
        comments.addAll(scenicSpotCommentVos ?: ArrayList())
        return comments
    }
}
