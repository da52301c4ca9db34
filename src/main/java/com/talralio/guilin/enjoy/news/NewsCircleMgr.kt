/*
 * Drives a fragment that shows the circle post linked to one news item. It loads that post when
 * the view is parsed and again on refresh. It also turns comment, reply, praise and delete events
 * into server requests whose results are handed back to NewsCircleFragment. Each action reads the
 * values it needs from the event before sending, so its callback can update the matching row.
 * Callbacks do nothing when theView() is null.
 */
package com.talralio.guilin.enjoy.news

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.circle
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.circlePraiseStatus
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.news.anko.indexNews
import com.alribex.library.events.KEvent

class NewsCircleMgr:CFragmentMgr(){

    /**
     * Each type added here needs a branch in handleEvent; an unmatched type reaches only the base
     * handler.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("to_delete_circle_comment")
        types.add("to_circle_praise")
        types.add("comment_circle")
        types.add("to_reply_circle")
        types.add("to_reply_circle_comment")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when(type){
            "to_delete_circle_comment"->{
                toDeleteComment(param,
                        param.position(),
                        param.iComment())
            }

            "to_circle_praise"->{
                toCirclePraise(param)
            }

            "comment_circle"->{
                // Both comment_circle and to_reply_circle pass isCircle = true, so their results
                // go to onAddCommentToCircleBack; only to_reply_circle_comment takes the
                // comment-reply path.
                toAddComment(param,true)
            }

            "to_reply_circle"->{
                toAddComment(param,true)
            }

            "to_reply_circle_comment"->{
                toAddComment(param)
            }
        }
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        requestNewsCircleDetails(RequestState.Refresh)
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        requestNewsCircleDetails(RequestState.Refresh)
    }

    private fun requestNewsCircleDetails(state:RequestState){
        val fragment = theView() as NewsCircleFragment?
        val params = fragment?.params
        // The news value is read from the fragment params once, before the request; if the
        // fragment or its params are missing, the request is sent without indexNews.
        val news = if(fragment!=null && params!=null) params.indexNews() else null
        request("NewsCircle.ReadDetail"){
            withParams {
                if(news!=null){
                    indexNews(news)
                }
            }
            onComplete {
                val circle = it.circle()
                val list = mutableListOf<Circle>()
                // The detail response carries a single circle, wrapped in a one-element list
                // because changeList takes a list plus the request state.
                list.add(circle)
                (theView() as NewsCircleFragment?)?.changeList(state,list)
            }
        }
    }

    private fun toAddComment(param: KEvent.Param,isCircle:Boolean = false){
        // The comment id and position are captured before the request, so the callback updates the
        // row from the triggering event.
        val circleCommentId = param.circleCommentId()
        val position = param.position()
        request("Circle.AddComment"){
            withParams(param)
            onComplete {
                val vo =it.commentVo()
                if(isCircle) (theView() as NewsCircleFragment?)?.onAddCommentToCircleBack(position,vo)
                else (theView() as NewsCircleFragment?)?.onAddCommentToComment(position,vo,circleCommentId)
            }
        }
    }

    private fun toCirclePraise(param: KEvent.Param){
        val position = param.position()
        val praiseType = param.praiseType()
        request("Circle.Praise"){
            withParams(param)
            // This sets praiseType on top of the copied event params. The same value is passed to
            // onPraiseBack alongside the returned status.
            withParams {
                this.praiseType(praiseType)
            }
            onComplete {
                (theView() as NewsCircleFragment?)?.onPraiseBack(position,it.circlePraiseStatus(),praiseType)
            }
        }
    }

    /**
     * The position and comment come from the triggering event, so on success the view is told
     * which comment to drop at which row.
     */
    private fun toDeleteComment(param: KEvent.Param,position:Int,comment:IComment){
        request("Circle.DeleteComment"){
            withParams(param)
            onComplete {
                (theView() as NewsCircleFragment?)?.onDeleteCommentBack(position,comment)
            }
        }
    }
}
