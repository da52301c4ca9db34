/*
 * Holds one radio live comment, with fields for the comment it replies to, and adapts it to
 * IComment by forwarding interface properties to its snake_case fields. id and praiseStatus
 * implement the interface directly in the constructor. The praise counts and praiseStatus are
 * vars, so they can be changed in place.
 */
package com.talralio.guilin.enjoy.radio.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * The topic_comment_* fields describe the comment being answered; only their name and user key are
 * nullable, while the ids are plain Long.
 */
data class RadioCommentVo(
        override val id : Long,
        val radioLive_id : Long,

        val comment_user : String,
        val comment_userName : String,

        val comment : String,
        val create_time : String,

        val topic_comment_id : Long,
        val topic_comment_userName : String?,
        val topic_comment_rootId : Long,
        val topic_comment_user : String?,

        var praise_count : Int,
        var unpraise_count : Int,
        val uiImageFace: String?,
        override var praiseStatus: Int) : IComment {

    override val message: String
        get() = comment

    override val userKey: String
        get() = comment_user

    override val userName: String
        get() = comment_userName

    override val time: String
        get() = create_time

    override val parentUserKey: String?
        get() = topic_comment_user

    override val parentUserName: String?
        get() = topic_comment_userName

    override val parentId: Long
        get() = topic_comment_id

    override val rootId: Long
        get() = topic_comment_rootId

    /**
     * Reads the var praise_count on every access, so an updated count shows here without building
     * a new object.
     */
    override val thumbsUp: Int
        get() = praise_count

    override val thumbsDown: Int
        get() = unpraise_count

    // Values that already contain "http" come from the stored field; others are merged with the image base URL.
    override val userImage: String?
        get() = if (uiImageFace != null) {
            // No !! is needed because uiImageFace is a val of this class, so the null check above
            // smart-casts it.
            if (uiImageFace.indexOf("http") >= 0) {
                uiImageFace
            } else {
                UrlI.mergeImageUrl(uiImageFace)
            }
        } else null
}
