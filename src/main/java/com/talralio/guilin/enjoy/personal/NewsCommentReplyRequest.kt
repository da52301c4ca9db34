package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.alribex.library.events.KEvent

/**
 * Reply callback: the request parameters come from
 * NewsCommentReplyParams. The returned commentVo goes to the fragment,
 * and is dropped when theView gives null.
 */
class NewsCommentReplyRequest constructor(val mgr: PersonalNewsDetailsFragmentMgr, val indexNews: IndexNews, val text: String, val commentBean: CommentBean, val param: KEvent.Param, val position: Int) : (CFragmentMgr.RequestInfo) -> Unit {
    override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {
        requestInfo.withParams(NewsCommentReplyParams(this))
        requestInfo.onComplete {
            val vo = it.commentVo
            mgr.theView<PersonalNewsDetailsFragment>()?.replyComment(commentBean, vo, position)
        }
    }
}
