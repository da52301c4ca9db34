/*
 * Passes the server's reply to a picture live comment post on to the details fragment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveCommentBeanVo
import com.alribex.library.reader.api.core.KReaderResult

class AddPictureLiveCommentResult(val outer: AddPictureLiveCommentRequest) : (KReaderResult) -> Unit {
    override fun invoke(rst: KReaderResult) {
        val vo = rst.pictureLiveCommentBeanVo()
        // A null topicCommentId marks a top-level comment; otherwise the reply is added under the
        // comment at outer.position. Nothing happens unless theView() is a
        // PersonalNewsDetailsFragment.
        if (outer.topicCommentId == null) {
            (outer.mgr.theView() as? PersonalNewsDetailsFragment)?.addPictureLiveComment(vo)
        } else {
            (outer.mgr.theView() as? PersonalNewsDetailsFragment)?.addPictureLiveCommentToComment(vo, outer.position)
        }
    }

}
