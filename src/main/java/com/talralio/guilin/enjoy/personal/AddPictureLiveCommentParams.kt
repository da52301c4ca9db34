/*
 * Builds the request parameters for posting a comment on a picture live item. It copies fields
 * from the owning AddPictureLiveCommentRequest into the map through the imported extension
 * functions.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.circle.anko.commentUserId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentRootId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentUser
import com.alribex.library.anko.message

import java.util.HashMap

class AddPictureLiveCommentParams(val outer: AddPictureLiveCommentRequest) : (HashMap<String, Any>) -> Unit {
    override fun invoke(params: HashMap<String, Any>) {
        params.pictureLiveId(outer.id)
        params.commentUserId(outer.commentUser)
        params.position(outer.position)
        params.message(outer.comment)
        params.username(outer.userName)
        // The three topic-comment keys are written only when the value is non-null, so a top-level
        // comment sends none of them.
        if (outer.topicCommentId != null)
            params.topicCommentId(outer.topicCommentId)
        if (outer.topicCommentRootId != null)
            params.topicCommentRootId(outer.topicCommentRootId)
        if (outer.topicCommentUser != null)
            params.topicCommentUser(outer.topicCommentUser)
    }

}
