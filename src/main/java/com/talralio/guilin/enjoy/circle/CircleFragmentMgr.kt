/*
 * Runs the circle feed screen: it loads pages of circles, turns UI events into named server
 * requests, and applies each reply to the CircleFragment. Events whose names are added in
 * listEventTypes reach handleEvent, where each branch sends a request with the event's param
 * copied in. Each onComplete looks the fragment up again through theView, so a reply that arrives
 * with no fragment attached changes nothing. Positions and ids are read from the event before
 * sending, so each callback updates the row the user acted on.
 */
package com.talralio.guilin.enjoy.circle

import android.util.Log
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.circle
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.circleIds
import com.talralio.guilin.enjoy.circle.anko.circleList
import com.talralio.guilin.enjoy.circle.anko.circlePraiseStatus
import com.talralio.guilin.enjoy.circle.anko.hasCircle
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.alribex.library.anko.elementString
import com.alribex.library.anko.result
import com.alribex.library.anko.toast
import com.alribex.library.events.KEvent

class CircleFragmentMgr : CFragmentMgr() {

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        Log.e("CircleFragmentMgr", User.self.toString())
        // The background image is requested only when the current user has a non-empty uiCode; the
        // feed is requested either way.
        if (User.self?.uiCode.isNullOrEmpty().not()) {
            requestTopImageSrc()
        }
        // All three callers pass 5 as pageNum, the same count requestData takes from the end of
        // the list on load-more.
        requestData(5, RequestState.Refresh)
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        requestData(5, RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        requestData(5, RequestState.LoadMore)
    }

    /**
     * The names added here match the branches in handleEvent; super is called first so the base
     * class keeps its own names.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("release_circle")
        types.add("to_report_material")
        types.add("comment.to_reply_root")
        types.add("comment.to_reply_child")
        types.add("comment.to_delete_root")
        types.add("comment.to_delete_child")
        types.add("comment.to_thumbs_up")
        types.add("comment.to_thumbs_down")
        types.add("to_update_background")
        types.add("to_get_background")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "to_get_background" -> requestTopImageSrc()

            "release_circle" -> request("Circle.AddCircle") {
                withParams(param)
                onComplete {
                    if (hasCircle(it)) {
                        val circle = circle(it)
                        Log.e("CIRCLE", circle.images.toString())
                        // A newly posted circle is inserted at index 0, and only when the reply
                        // contains one.
                        theView<CircleFragment>()?.addItem(circle, 0, true)
                    }
                }
            }

            "to_report_material" -> request("Circle.ToReportMaterial") {
                withParams(param)
                onComplete { toast(result(it)) }
            }

            "comment.to_reply_root" -> toAddComment(param, true)

            "comment.to_reply_child" -> toAddComment(param)

            "comment.to_delete_root" -> toDeleteCircle(param, position(param))

            "comment.to_delete_child" -> toDeleteComment(param, position(param), iComment(param))

            "comment.to_thumbs_up" -> toPraise(param, PraiseEnum.Praise.label)

            "comment.to_thumbs_down" -> toPraise(param, PraiseEnum.UnPraise.label)

            "to_update_background" -> request("Circle.ToUpdateBackground") {
                withParams(param)
                onComplete { theView<CircleFragment>()?.toast(result(it) as CharSequence) }
            }
        }
    }

    private fun requestData(pageNum: Int, state: RequestState) {
        // With no fragment attached, no request is sent; the fragment found here is the one that
        // onComplete later updates.
        val fragment = theView<CircleFragment>() ?: return
        val ids = ArrayList<Long>()
        val id = User.self?.uiCode
        // On refresh, ids stays empty, so circleIds gets the elementString of an empty list.
        // Example: if the list ids are 11 to 17, takeLast(5) gives 13 to 17, and after the reverse
        // ids is 17, 16, 15, 14, 13. With fewer than five items, all of them are taken.
        if (state == RequestState.LoadMore) {
            // ids of the last five circles shown, oldest first
            fragment.list
                .takeLast(5)
                .map { ids.add(it.bean.id) }
            ids.reverse()
        }
        request("Circle.Says") {
            withParams {
                userId(id)
                pageNum(pageNum)
                circleIds(elementString(ids))
            }
            onComplete {
                circleList(it).forEach { c -> Log.e("CircleFragment", c.toString()) }
                // The state is passed through, so the fragment decides whether to replace the list
                // or add to it.
                fragment.changeList(state, circleList(it))
            }
        }
    }

    private fun toDeleteCircle(param: KEvent.Param, position: Int) {
        request("Circle.DeleteCircle") {
            withParams(param)
            // The position comes from the event, and the row is removed only after the server
            // completes.
            onComplete { theView<CircleFragment>()?.removeItem(position) }
        }
    }

    private fun toPraise(param: KEvent.Param, type: String) {
        // The position is read before sending, so the callback updates the row that was tapped.
        val position = position(param)
        request("Circle.Praise") {
            withParams(param)
            // The second withParams adds praiseType to the copied event params. The type is the
            // label of either Praise or UnPraise.
            withParams { praiseType(type) }
            onComplete { theView<CircleFragment>()?.onPraiseBack(position, circlePraiseStatus(it), type) }
        }
    }

    /**
     * isCircle defaults to false; only root replies pass true and are added to the circle itself.
     */
    private fun toAddComment(param: KEvent.Param, isCircle: Boolean = false) {
        // This comment id is used only on the child-reply path, to attach the new comment under
        // it.
        val id = circleCommentId(param)
        val position = position(param)
        request("Circle.AddComment") {
            withParams(param)
            onComplete {
                val comment = commentVo(it)
                if (isCircle) theView<CircleFragment>()?.onAddCommentToCircleBack(position, comment)
                else theView<CircleFragment>()?.onAddCommentToComment(position, comment, id)
            }
        }
    }

    private fun toDeleteComment(param: KEvent.Param, position: Int, comment: IComment) {
        request("Circle.DeleteComment") {
            withParams(param)
            onComplete { theView<CircleFragment>()?.onDeleteCommentBack(position, comment) }
        }
    }

    private fun requestTopImageSrc() {
        request("Circle.ToGetTopImageSrc") {
            onComplete {
                // A null or empty result leaves the current background unchanged.
                if (!result(it).isNullOrEmpty()) {
                    theView<CircleFragment>()?.updateBackground(result(it))
                }
            }
        }
    }
}
