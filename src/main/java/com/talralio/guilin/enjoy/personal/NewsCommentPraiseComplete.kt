/*
 * Handles the result of a praise call on a news comment. It reads a praise bean from the reader
 * result, logs it with the thread id under the request info's text as tag, and forwards it to the
 * fragment's changPraise.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.alribex.library.reader.api.core.KReaderResult
import android.util.Log

/**
 * info is used only as the log tag.
 */
internal class NewsCommentPraiseComplete(private val parent:NewsCommentPraiseRequest,private val info:CFragmentMgr.RequestInfo) :
  Function1<KReaderResult, Unit> {
  override fun invoke(it: KReaderResult) {

    var praiseBean = it.praiseBean()

    val message = "***********onComplete******-------praiseBean=$praiseBean-------------*************"

    // tagged with the request info and the current thread id
    Log.i(info.toString(),
      " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")

    // praiseStatus is read from allCommentBean when the result arrives, not when the request was
    // built; a missing fragment view skips the update.
    parent.mgr.theView<PersonalNewsDetailsFragment>()?.changPraise(parent.position,
      praiseBean,
      parent.allCommentBean.praiseStatus,
      parent.praiseType)
  }
}
