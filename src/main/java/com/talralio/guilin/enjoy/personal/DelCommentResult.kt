/*
 * After the delete completes, passes the request's bean and iComment to the fragment's delComment.
 */
package com.talralio.guilin.enjoy.personal

import com.alribex.library.reader.api.core.KReaderResult

class DelCommentResult(val outer: DelCommentRequest) : (KReaderResult) -> Unit {
    override fun invoke(rst: KReaderResult) {
        (outer.mgr.theView() as? PersonalNewsDetailsFragment)?.delComment(outer.bean, outer.iComment)
    }

}
