/*
 * Builds the request parameters for changing the praise on a picture live comment, using fields of
 * the owning ChangePictureLivePraiseRequest.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.pictureLive.anko.changePraiseType
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveAllCommentBean

import java.util.HashMap

class ChangePictureLivePraiseParams(val outer: ChangePictureLivePraiseRequest) : (HashMap<String, Any>) -> Unit {
    override fun invoke(params: HashMap<String, Any>) {
        // The whole comment bean is passed along with the user, the praise type and the list
        // position.
        params.pictureLiveAllCommentBean(outer.bean)
        params.userId(outer.userId)
        params.username(outer.userName)
        params.changePraiseType(outer.type)
        params.position(outer.position)
    }

}
