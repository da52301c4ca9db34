/*
 * Adapts a comment's stored fields to the IComment interface, with each overridden getter reading
 * one constructor field. praiseStatus is the only interface property taken directly from the
 * constructor.
 */
package com.talralio.guilin.enjoy.scenic.been

import com.talralio.guilin.enjoy.base.been.Bean
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * id goes only to Bean; every other parameter becomes a property, and the reply, count, image and
 * name fields are nullable.
 */
class Message(id: Long, val scenicSpot_id: String, val comment_user: String, var comment: String, val create_time: String, val topic_comment_id: Long?, val topic_comment_user: String?,
              var praise_count: Int?, var uiImageFace: String?, var unpraise_count: Int?,
              val topice_comment_rootId: Long?,
              val comment_userName: String?, val topic_comment_userName: String?,
              override var praiseStatus: Int) : Bean(id), IComment {

    override val message: String get() {
        return comment
    }

    override val userKey: String get() {
        return comment_user
    }

    override val userName: String get() {
        // Throws when comment_userName is null; thumbsDown and thumbsUp below do the same for
        // their counts.
        return comment_userName!!
    }

    override val time: String get() {
        return create_time
    }


    override val thumbsDown: Int get() {
        return unpraise_count!!
    }

    override val thumbsUp: Int get() {
        return praise_count!!
    }

    override val userImage: String? get() {
        return if (uiImageFace!= null) {
            // absolute URLs are used as they are, relative paths get the image host
            if (uiImageFace!!.indexOf("http") >= 0) {
                uiImageFace
            } else  UrlI.mergeImageUrl(uiImageFace!!)
        }else {
            null
        }
    }

    /**
     * Throws when topic_comment_id is null. parentUserKey and parentUserName give null
     * instead.
     */
    override val parentId: Long get() {
        return topic_comment_id!!
    }

    /**
     * Throws when topice_comment_rootId is null, like parentId.
     */
    override val rootId: Long get() {
        return topice_comment_rootId!!
    }

    override val parentUserKey: String? get() {
        return topic_comment_user
    }

    override val parentUserName: String? get() {
        return topic_comment_userName
    }
}
