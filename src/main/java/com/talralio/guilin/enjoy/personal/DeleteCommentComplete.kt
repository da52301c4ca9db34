/*
 * Routes completion of a delete-comment request to the details fragment's onDeleteCommentBack with
 * the saved position and comment; the result value itself is not read.
 */
package com.talralio.guilin.enjoy.personal

import com.alribex.library.reader.api.core.KReaderResult

internal class DeleteCommentComplete(
        internal val outer: DeleteCommentRequest): (KReaderResult) -> Unit{
    override fun invoke(it: KReaderResult) {
        outer.mgr.theView<PersonalNewsDetailsFragment>()
                ?.onDeleteCommentBack(outer.position, outer.comment)
    }
}
