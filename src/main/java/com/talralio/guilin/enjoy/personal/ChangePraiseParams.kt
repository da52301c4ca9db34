/*
 * Builds the request parameters for changing the praise on a scenic comment from the owning
 * ChangePraiseRequest.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.anko.username

import java.util.HashMap

class ChangePraiseParams(val outer: ChangePraiseRequest) : (HashMap<String, Any>) -> Unit {
    override fun invoke(params: HashMap<String, Any>) {
        // Only the id of the bean's scenicSpotCommentVo is sent, under the circleCommentId key.
        params.circleCommentId(outer.bean.scenicSpotCommentVo.id)
        params.userId(outer.userId)
        params.praiseType(outer.type)
        params.username(outer.userName)
    }

}
