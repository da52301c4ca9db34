/*
 * Hands the reply to a scenic comment post on to the details fragment as a scenic comment bean.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.scenic.been.scenicCommentBean
import com.alribex.library.reader.api.core.KReaderResult

class AddScenicCommentResult(val outer: AddScenicCommentRequest) : (KReaderResult) -> Unit {
    override fun invoke(rst: KReaderResult) {
        // A null topicCommentId means a top-level comment; a reply is placed under the comment at
        // outer.position.
        if (outer.topicCommentId == null) {
            (outer.mgr.theView() as? PersonalNewsDetailsFragment)?.addComment(rst.scenicCommentBean())
        } else {
            (outer.mgr.theView() as? PersonalNewsDetailsFragment)?.addCommentToComment(rst.scenicCommentBean(),
                    outer.position)
        }
    }

}
