/*
 * Receives the result of an add-comment request, converts the result map into a comment value,
 * logs it under the request info's string form, then hands it to the details fragment together
 * with owner.position.
 */
package com.talralio.guilin.enjoy.personal

import android.util.Log
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.commentVo
import com.alribex.library.reader.api.core.KReaderResult

class AddCommentComplete(private val owner: AddCommentRequest,
                                                          private val requestInfo : CFragmentMgr.RequestInfo) : (KReaderResult) -> Unit {

    override fun invoke(it: KReaderResult) {
        var vo=(it as HashMap<String, Any>).commentVo()
        // trace log tagged with the request info
        val trace = "*******PersonalNewsDetailsFragmentMgr*********----result=$vo-----------*****************"
        Log.i(requestInfo.toString(),
            " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($trace)))   -->>  trace end  <<--")
        // Circle posts go to the circle callback; otherwise the reply also carries
        // owner.commentId. If theView returns null, neither callback runs.
        if (owner.isCircle){
            owner.mgr.theView<PersonalNewsDetailsFragment>()?.onAddCommentToCircleBack(owner.position,vo)
        }else{
            owner.mgr.theView<PersonalNewsDetailsFragment>()?.onAddCommentToComment(owner.position,vo,owner.commentId)
        }
    }


}
