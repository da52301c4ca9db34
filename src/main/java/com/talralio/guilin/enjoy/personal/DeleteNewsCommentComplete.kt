/*
 * After a news comment deletion completes, passes allCommentBean, mBean and position to the
 * fragment's updateComment, without reading the result.
 */
package com.talralio.guilin.enjoy.personal

import com.alribex.library.reader.api.core.KReaderResult

internal class DeleteNewsCommentComplete(private val parent:DeleteNewsCommentRequest) : Function1<KReaderResult,Unit> {
  override fun invoke(it: KReaderResult) {

    parent.mgr.theView<PersonalNewsDetailsFragment>()?.updateComment(parent.allCommentBean,
      parent.mBean,
      parent.position)

  }
}
