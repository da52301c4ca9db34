/*
 * When a picture-live comment deletion completes, calls the fragment's delPictureLiveComment with
 * the request's bean and iComment.
 */
package com.talralio.guilin.enjoy.personal

import com.alribex.library.reader.api.core.KReaderResult

internal class DelPictureLiveCommentComplete(private val parent: DelPictureLiveCommentRequest) :
  Function1<KReaderResult, Unit> {
  override fun invoke(it: KReaderResult) {

    // The result is not read; with no PersonalNewsDetailsFragment view the safe call skips the
    // update.
    parent.mgr.theView<PersonalNewsDetailsFragment>()?.delPictureLiveComment(parent.bean,
      parent.iComment)

  }
}
