/*
 * Shows a refreshable list of circle posts for one news item, with a comment box under it, and
 * turns user actions into named events sent through postEvent. Row actions arrive in onCallback as
 * a type string plus the row position, the Circle and an extra map; each known type becomes an
 * event that carries the user id, the post or comment, a message and that position. The public
 * methods take results back by the same position, change the matching Circle in list and redraw
 * only that row through mAdapter. Because of this, list and the adapter must keep the same order,
 * and generateAdapter must run before any result comes back.
 */
package com.talralio.guilin.enjoy.news

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.circleId
import com.talralio.guilin.enjoy.circle.anko.commentUserId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.circle.been.CirclePraiseStatus
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.talralio.guilin.enjoy.news.anko.indexNews
import com.alribex.library.anko.message
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.ksymedia.widget.KSYMediaLayout
import com.alribex.library.widget.KToolbar

import java.util.HashMap

import org.jetbrains.anko.onClick

class NewsCircleFragment:CRefreshRecyclerFragment<Circle>(){
    private lateinit var mAdapter: NewsCircleAdapter
    private lateinit var mComment: TextView
    private lateinit var mVideoLayout: KSYMediaLayout

    override fun getContentViewResId(): Int = R.layout.news_circle_layout

    /**
     * Builds one KSYMediaLayout in list mode, hands it to the adapter and keeps the adapter in
     * mAdapter so the result methods can redraw rows; the !! throws if the fragment has no context
     * yet.
     */
    override fun generateAdapter(): KRecyclerAdapter<Circle> = context!!.run{
        mVideoLayout= KSYMediaLayout(this)
        mVideoLayout.mode= KSYMediaLayout.Mode.List
        NewsCircleAdapter(mVideoLayout).apply {
            mAdapter=this
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? =NewsCircleMgr()

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The cast throws if view is null or the layout has no comment_text, so the layout must
        // contain that id.
        mComment=view?.findViewById<View>(R.id.comment_text) as TextView
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.circle_title, KToolbar.Location.Center)
        // The key is read once, when the view is set up; the user is read again when a reply is
        // posted from the comment box.
        val uiCode=User.self?.uiCode
        val key=params.indexNews()?.newsKey
        mComment.onClick { v->
            if (User.self!=null && User.self!!.block){
                toast(R.string.user_block)
            }else{
                // A reply from the box always sends position 0, and it leaves out circleId or
                // userId when the key or the uiCode is null.
                input { text ->
                    postEvent("to_reply_circle"){
                        key?.let { circleId(it) }
                        User.self?.uiCode?.let{userId(it) }
                        message(text)
                        position(0)
                    }
                }?.show()
            }
        }
    }


    /**
     * Types not listed here do nothing beyond the super call; the extra map is where the comment
     * and the typed message come from.
     */
    override fun onCallback(type: String, position: Int, bean: Circle, extra: HashMap<String, Any>) {
        super.onCallback(type, position, bean, extra)
        val uiCode=User.self?.uiCode
        val uiName=User.self?.uiName
        when (type){
            "comment.to_delete_child" ->{
                // The delete event is posted from inside the dialog's block, so the dialog must
                // run that block before anything is sent.
                dialog(R.string.circle_comment_tip_delete){
                    val childComment=extra.iComment()
                    println("toDelete position=$position, uiCode=$uiCode, comment=$childComment")
                    postEvent("to_delete_circle_comment"){
                        uiCode?.let { userId(it) }
                        this.position(position)
                        circleCommentId(childComment.id)
                        iComment(childComment)
                    }
                }?.show()
            }
            "comment.to_reply_root" ->{
                postEvent("to_reply_circle"){
                    detailBean(bean)
                    uiCode?.let { userId(it) }
                    message(extra.message())
                    this.position(position)
                }
            }
            "comment.to_reply_child" ->{
                // A child reply names both the comment being answered (its id) and that comment's
                // author (its userKey).
                val comment=extra.iComment()
                postEvent("to_reply_circle_comment"){
                    detailBean(bean)
                    uiCode?.let { userId(it) }
                    this.position(position)
                    message(extra.message())
                    commentUserId(comment.userKey)
                    circleCommentId(comment.id)
                }
            }
            "comment.to_thumbs_up" ->{
                // Both thumbs types post the same event and differ only in the praiseType label.
                postEvent("to_circle_praise"){
                    uiCode?.let{userId(it)}
                    uiName?.let{username(it)}
                    detailBean(bean)
                    this.position(position)
                    praiseType(PraiseEnum.Praise.label)
                }
            }
            "comment.to_thumbs_down" ->{
                postEvent("to_circle_praise"){
                    uiCode?.let{userId(it)}
                    uiName?.let{username(it)}
                    detailBean(bean)
                    this.position(position)
                    praiseType(PraiseEnum.UnPraise.label)
                }
            }
        }
    }

    /**
     * The comment is appended only when the current user has a name, but the row is redrawn either
     * way; position must be a valid index into list.
     */
    fun onAddCommentToCircleBack(position: Int, comment: CommentVo){
        val circle=list[position]
        val userName=User.self?.uiName
        if (userName!=null){
            comment.comment_userName=userName
            circle.comments.add(comment)
        }
        mAdapter.notifyItemChanged(position)
    }

    fun onAddCommentToComment(position: Int, comment: CommentVo, topicCommentId: Long){
        list[position].run {
            // firstOrNull gives null when no comment has topicCommentId, so the ?. skips the
            // update.
            comments.firstOrNull { vo-> vo.id==topicCommentId }?.run {
                val uiName=User.self?.uiName
                // Names are filled in only for the current user's own comment, and inside run the
                // unqualified comment_userName is the parent comment's name, so the reply records
                // whom it answers.
                if (comment.userKey==User.self?.uiCode && uiName!=null){
                    comment.comment_userName=uiName
                    comment.topic_comment_userName=comment_userName
                    comment.topic_comment_id=topicCommentId
                }
                val trace="**************addChild----------comment=$comment---------**************"
                Log.i(this@NewsCircleFragment.toString(),
                        " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($trace)))   -->>  trace end  <<--")
                // The reply is attached only when the parent comment was found.
                addChild(comment)
            }
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Counts are overwritten only by non-null values from status. The state then changes as
     * follows: 0 with Praise becomes 1; 0 with any other label becomes 2; 1 with Praise becomes 0;
     * 2 with UnPraise becomes 0. A 1 with UnPraise stays 1, and a 2 with Praise stays 2.
     */
    fun onPraiseBack(position: Int,status:CirclePraiseStatus?, praiseType: String){
        val circle=list[position]
        val praise=status?.praise
        val unpraise=status?.unpraise
        praise?.let { circle.bean.praise_count=it }
        unpraise?.let { circle.bean.unpraise_count=it }
        when(circle.bean.praiseStatus){
            0-> if (praiseType == PraiseEnum.Praise.label){
                circle.bean.praiseStatus=1
            }else{
                circle.bean.praiseStatus=2
            }
            1-> if (praiseType == PraiseEnum.Praise.label){
                circle.bean.praiseStatus=0
            }
            2-> if (praiseType == PraiseEnum.UnPraise.label){
                circle.bean.praiseStatus=0
            }
        }
        mAdapter.notifyItemChanged(position)
    }

    /**
     * Removes the comment from the Circle at position and redraws that row.
     */
    fun onDeleteCommentBack(position: Int,comment: IComment){
        list[position].run {
            removeChild(comment)
        }
        mAdapter.notifyItemChanged(position)
    }
}
