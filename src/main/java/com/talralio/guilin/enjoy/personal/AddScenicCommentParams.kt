/*
 * Builds the request parameters for posting a comment on a scenic spot from the fields of the
 * owning AddScenicCommentRequest.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.circle.anko.commentUserId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentRootId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentUser
import com.talralio.guilin.enjoy.scenic.anko.scenicId
import com.alribex.library.anko.message

import java.util.HashMap

class AddScenicCommentParams(val outer: AddScenicCommentRequest) : (HashMap<String, Any>) -> Unit {
    override fun invoke(params: HashMap<String, Any>) {
        params.scenicId(outer.scenicSpotId)
        params.commentUserId(outer.commentUser)
        params.message(outer.comment)
        // Unlike the picture live parameters, the three topic-comment values are passed on with no
        // null check here, so a top-level comment still calls these three functions.
        params.topicCommentId(outer.topicCommentId)
        params.topicCommentUser(outer.topicCommentUser)
        params.topicCommentRootId(outer.topicCommentRootId)
    }

}
