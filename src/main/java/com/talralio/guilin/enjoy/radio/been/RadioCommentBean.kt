/*
 * Wraps one radio live comment record and its optional replies so they can be handled through
 * IComment. Each getter reads the wrapped record when called, and children presents the replies as
 * IComment items.
 */
package com.talralio.guilin.enjoy.radio.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * radioLiveCommentVos is a var, so the replies can be replaced or set to null after construction,
 * and children follows the current value.
 */
data class RadioCommentBean(
        val radioLiveCommentVo: RadioCommentVo,
        var radioLiveCommentVos: ArrayList<RadioCommentVo>?
) : IComment {
    override val id: Long
        get() = radioLiveCommentVo.id

    override val message: String
        get() = radioLiveCommentVo.comment

    override val userKey: String
        get() = radioLiveCommentVo.comment_user

    override val userName: String
        get() = radioLiveCommentVo.comment_userName

    override val time: String
        get() = radioLiveCommentVo.create_time

    override val parentId: Long
        get() = radioLiveCommentVo.topic_comment_id

    override val parentUserKey: String?
        get() = radioLiveCommentVo.topic_comment_user

    override val parentUserName: String?
        get() = radioLiveCommentVo.topic_comment_userName

    override val rootId: Long
        get() = radioLiveCommentVo.topic_comment_rootId

    override val praiseStatus: Int
        get() = radioLiveCommentVo.praiseStatus

    override val thumbsUp: Int
        get() = radioLiveCommentVo.praise_count

    override val thumbsDown: Int
        get() = radioLiveCommentVo.unpraise_count

    // Values that already contain "http" are returned as they are; others are merged with the image base URL.
    override val userImage: String?
        get() = if (radioLiveCommentVo.uiImageFace != null) {
            // A substring test, so "http" anywhere in the value counts, not only at the start.
            if (radioLiveCommentVo.uiImageFace!!.indexOf("http") >= 0) {
                radioLiveCommentVo.uiImageFace
            } else {
                UrlI.mergeImageUrl(radioLiveCommentVo.uiImageFace!!)
            }
        } else null

    /**
     * A new list is built on each read, so adding to it leaves radioLiveCommentVos unchanged; a
     * null reply list gives an empty list, not null.
     */
    override val children: ArrayList<IComment> get() {
        val list = ArrayList<IComment>()
        list.addAll(radioLiveCommentVos ?: ArrayList())
        return list
    }

}
