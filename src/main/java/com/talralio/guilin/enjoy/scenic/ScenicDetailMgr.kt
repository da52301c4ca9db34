/*
 * Turns scenic-detail page events into backend requests and hands each reply to the
 * ScenicDetailFragment. handleEvent casts each event's param to a HashMap, reads its fields
 * through extension properties, and calls one private method. Each method sends one named request
 * and, in onComplete, looks up the fragment. If no fragment is found, the `?.` call skips the
 * update. Detail data is loaded when view parsing finishes and again on each refresh.
 */
package com.talralio.guilin.enjoy.scenic

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.pictureLive.anko.changePraiseResult
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentRootId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentUser
import com.talralio.guilin.enjoy.scenic.anko.footPrint
import com.talralio.guilin.enjoy.scenic.anko.footState
import com.talralio.guilin.enjoy.scenic.anko.scenicDetail
import com.talralio.guilin.enjoy.scenic.anko.scenicId
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent

class ScenicDetailMgr:CFragmentMgr() {
    /**
     * Each event name added here has a matching branch in handleEvent's when, so a new event needs
     * both places changed.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("comment.to_reply_root")
        types.add("comment.to_delete_root")
        types.add("comment.to_thumbs_up")
        types.add("comment.to_thumbs_down")
        types.add("add_scenic_foot")
        types.add("add_scenic_comment")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when(type){
            "comment.to_reply_root"->{ val p=param as HashMap<String,Any>
                commentToComment(p.commentVo,p.userId,p.message)
            }
            "comment.to_delete_root"->{ val p=param as HashMap<String,Any>
                delComment(p.commentVo,p.userId)
            }
            "comment.to_thumbs_down","comment.to_thumbs_up" ->{ val p=param as HashMap<String, Any>
                changePraise(p.commentVo,p.userId ,p.username,p.praiseType,p.position)
            }
            "add_scenic_foot"->{ val p=param as HashMap<String,Any>
                toAddScenicFoot(p.scenicId,p.userId,p.footState)
            }
            "add_scenic_comment"->{ val p=param as HashMap<String,Any>
                // Passing null for the three reply fields makes this a top-level comment rather
                // than a reply.
                addComment(p.scenicId,p.userId,p.message,p.scenicDetail, null,null,null)
            }
        }
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        requestData()
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        requestData()
    }


    /**
     * Sends nothing when the fragment params lack a scenicId. userId may be null when there is no
     * User.self, and it is still sent.
     */
    private fun requestData() {
        val scenicId = fragment?.params?.run { scenicId }
        val userId = User.self?.uiCode
        println("ScenicDetailFragmentMgr scenicId=$scenicId, userId=$userId")
        if (scenicId == null)
            return
        request("Scenic.ReadDetail"){
            withParams {
                this.scenicId = scenicId
                this.userId = userId
            }
            onComplete {
                // The fragment rebuilds itself from the scenicDetail read from the reply.
                theView<ScenicDetailFragment>()?.update(it.scenicDetail)
            }
        }
    }

    /**添加足迹**/
    private fun toAddScenicFoot(scenicSpot_id: String,userId:String, footState: Boolean) {
        request("Scenic.AddFootPrint"){
            withParams {
                this.scenicId = scenicSpot_id
                this.userId = userId
                this.footState = footState
            }
            onComplete {
                theView<ScenicDetailFragment>()?.changeScenicFootPrint(it.footPrint,it.footState)
            }
        }
    }

    private fun addComment(scenicSpot_id: String, userId:String, content: String,bean: Detail?,topic_comment_id :String?,topic_comment_user:String?,topic_comment_rootId:String?){
        // With a null bean, no request is sent and no error is raised. Otherwise bean is handed to
        // updateScenicComment along with the new comment.
        bean?.run {
            request("Scenic.AddComment") {
                withParams {
                    this.scenicId = scenicSpot_id
                    this.userId = userId
                    this.message = content
                    this.topicCommentId = topic_comment_id
                    this.topicCommentUser =topic_comment_user
                    this.topicCommentRootId = topic_comment_rootId
                }
                onComplete {
                    val cvo = it.commentVo
                    theView<ScenicDetailFragment>()?.updateScenicComment(cvo, bean)
                }
            }
        }
    }

    private fun commentToComment(message: CommentVo, userId: String, content: String) {
        // a reply hangs under the thread root, or under the comment itself when it is a root
        val rootId = if (message.rootId != 0L) message.rootId else message.id
        // Example: replying to comment 57, whose rootId is 42, sends topicCommentId "57" and
        // topicCommentRootId "42". Replying to root comment 42, whose rootId is 0, sends "42" for
        // both.
        request("Scenic.AddComment") {
            withParams {
                // The scenic id is taken from the replied comment's msg_id, so the reply lands on
                // the same scenic spot.
                this.scenicId = message.msg_id
                this.userId = userId
                this.message = content
                this.topicCommentId = message.id.toString()
                this.topicCommentUser = message.comment_user
                this.topicCommentRootId = rootId.toString()
            }
            onComplete {
                val cvo = it.commentVo
                // The fragment gets both the new comment and the comment it answers, so it can
                // place the reply.
                theView<ScenicDetailFragment>()?.updateCommentToComment(cvo, message)
            }
        }
    }

    /**删除评论**/
    private fun delComment(commentVo: CommentVo, userId: String) {
        request("Scenic.DelComment") {
            withParams {
                this.commentVo = commentVo
                this.userId = userId
            }
            onComplete {
                // The fragment removes the commentVo captured at call time, not anything read from
                // the reply.
                theView<ScenicDetailFragment>()?.updateDelComment(commentVo)
            }
        }
    }

    private fun changePraise(commentVo: CommentVo, userId: String, userName: String, type: String,position: Int) {
        request("Scenic.ChangePraise") {
            withParams {
                // The comment id goes out through circleCommentId, the same property the circle
                // code uses.
                this.circleCommentId = commentVo.id
                this.userId = userId
                this.praiseType = type
                this.username = userName
            }
            onComplete {
                val changePraiseResult = it.changePraiseResult
                // A null changePraiseResult leaves the view as it was. Otherwise the list position
                // and the praiseStatus held before the request go along with the result and type.
                if (changePraiseResult != null) {
                    theView<ScenicDetailFragment>()?.updateChangePraise(
                        position, commentVo.praiseStatus, changePraiseResult, type
                    )
                }
            }
        }
    }
}
