/*
 * Builds the request parameters for deleting a comment: the comment id under the circleCommentId
 * key, plus the user id.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.circle.anko.circleCommentId

import java.util.HashMap

class DelCommentParams(val outer: DelCommentRequest) : (HashMap<String, Any>) -> Unit {
    override fun invoke(params: HashMap<String, Any>) {
        params.circleCommentId(outer.commentId)
        params.userId(outer.userId)
    }

}
