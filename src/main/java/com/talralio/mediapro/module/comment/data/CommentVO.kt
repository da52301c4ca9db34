/*
 * A serializable comment record that presents itself through many view and interaction interfaces:
 * a live-room chat message, a talking-detail cell, a comment list cell, a praisable item, a
 * comment target and a complaint target. Most fields are read-only. The praise flags and counts
 * change only through iPraiseAbleUpdate, and the children list is created on first access. Live
 * rendering builds a spannable line with clickable user names. Deletion sends a "COMMENT.DELETE"
 * request through the context loader with this comment's id and runs the caller's callback when
 * the request completes.
 */
package com.talralio.mediapro.module.comment.data

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.Log
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.ankos2021.click
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.spannable
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.TimeUtil
import com.talralio.mediapro.module.comment.enum_.CommentListCellViewTypeENUM
import com.talralio.mediapro.module.comment.enum_.CommentViewTypeENUM
import com.talralio.mediapro.module.comment.interfaces.ICommentListViewCellData
import com.talralio.mediapro.module.comment.interfaces.ICommentViewData
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.praise.data.PraiseCallbackVO
import com.talralio.mediapro.module.praise.interfaces.IPraiseAble
import com.talralio.mediapro.module.talking.enums.TalkingDetailViewCellENUM
import com.talralio.mediapro.module.talking.interfaces.ITalkingDetailViewCellData
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.videoLive.data.LiveMuteData
import com.talralio.mediapro.module.videoLive.interfaces.ILiveMessageData
import com.talralio.mediapro.module.videoLive.interfaces.ILiveMessageView
import com.alribex.library.anko.long_
import java.io.Serializable

/**
 * 评论相关数据结构
 */
data class CommentVO (
        /** 评论的ID */             val id: Long,
        /** 评论的用户ID */          val userId: Long,
        /** 评论的用户名称 */        val username: String?,
        /** 评论的主体ID */          val rootId: Long,
        /** 评论的主体类型 */        val rootType: ModuleTypeENUM,
        /** 评论的用户父 ID */       val parentId: Long,
        /** 评论的父主体ID */        val parentRootId: Long,
        /** 评论的内容 */           val content: String,
        /** 评论的时间 */           val commentTime: Long,
        /** 评论的目标用户ID */      val targetUserId: Long,
        /** 评论的目标用户名称 */    val targetUsername: String?,
        /** 是否点赞 */             private var isPraise: Boolean,
        /** 是否取消点赞 */          private var isUnpraise: Boolean,
        /** 点赞数目 */             var praiseCount: Int,
        /** 取消点赞数目 */          var unpraiseCount: Int,
        /** ip归属地 */            val ipHomePlace: String?,
        /** 当前的子列表 */         private var children: ArrayList<CommentVO>?
) : Serializable, ITalkingVO
        , ICommentListViewCellData
        , IDetailCommentItemVO
        , IPraiseAble
        , ILiveMessageData
        , ICommentViewData
        , ITalkingDetailViewCellData {

    override val iTalkingDetailViewCellENUM: TalkingDetailViewCellENUM
        get() = TalkingDetailViewCellENUM.COMMENT

    override val iCommentViewTypeENUM: CommentViewTypeENUM
        get() = CommentViewTypeENUM.item

    override val iLiveId: Long?
        get() {
            // Only comments whose root is a live room report a live id; for any other root type
            // this is null, which also makes iLiveMuteData null.
            if(rootType != ModuleTypeENUM.live) {
                return null
            }
            return rootId
        }

    override val iLivePosterId: Long?
        get() = userId

    override val iLiveMuteData: LiveMuteData?
        get() {
            // Mute data needs both a live id and a username; if either is missing, null is
            // returned.
            val liveId      = iLiveId ?: return null
            val username    = this.username ?: return null
            return LiveMuteData(liveId, userId, username, null, true, true)
        }

    // Builds username, then the at-sign resource and target name when a target exists, then the
    // colon resource and the content. For example, "A" replying to "B" with "hi" yields A, the at
    // sign, B, the colon and hi. Both names use the app_blue colour, and a click on either one
    // passes this same CommentVO to the view.
    override fun iLiveStringBuild(view: ILiveMessageView): SpannableStringBuilder {
        val context         = view.iLiveMessageContext
        return SpannableStringBuilder().apply {
            // A missing username falls back to the application-level "unknown user" string, while
            // the other strings come from the view's context.
            val username        = this@CommentVO.username ?: CApplication.self.getString(R.string.comment_unknow_user)
            val targetUsername  = this@CommentVO.targetUsername
            val message         = this@CommentVO.content
            this.append(username.spannable().foreground(context, R.color.app_blue).click {
                view.iLiveMessageOnUserClicked(it, this@CommentVO)
            })
            if (targetUsername != null) {
                this.append(context.getString(R.string.sign_at)) // at
                this.append(targetUsername.spannable().foreground(context, R.color.app_blue).click {
                    view.iLiveMessageOnUserClicked(it, this@CommentVO)
                })
            }
            this.append(context.getString(R.string.sing_colon))// :
            this.append(message)
        }
    }

    override val iCommentListItemViewTypeENUM: CommentListCellViewTypeENUM
        get() = CommentListCellViewTypeENUM.ITEM

    override val iPraiseAbleID: Long
        get() = id

    override val iPraiseAbleIs: Boolean
        get() = isPraise

    override val iPraiseAbleIsUn: Boolean
        get() = isUnpraise

    override val iPraiseAblePraiseNum: Int
        get() = praiseCount

    override val iPraiseAbleUnPraiseNum: Int
        get() = unpraiseCount

    // The praise type is always the comment module name, whatever rootType the comment belongs to.
    override val iPraiseAbleType: String
        get() = ModuleTypeENUM.comment.name

    override fun iPraiseAbleUpdate(vo: PraiseCallbackVO) {
        if(vo == null) {
            return
        }
        // All four praise values are replaced with the callback's values rather than adjusted
        // locally, so the displayed state follows the returned numbers.
        this.isPraise        = vo.isPraise
        this.praiseCount     = vo.praiseNum
        this.isUnpraise      = vo.isUnpraise
        this.unpraiseCount   = vo.unpraiseNum

    }

    override val iPraiseAblePraiseCan: Boolean
        get() = true

    override val iPraiseAbleUnPraiseCan: Boolean
        get() = true

    // As a comment target, the id is the root subject's id, and this comment's own id is reported
    // separately as the child id.
    override val iCommentAbleID: Long
        get() = rootId

    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM
        get() = rootType

    override val iCommentAbleCan: Boolean
        get() = true

    override val iCommentAbleChildID: Long?
        get() = id

    override val iCommentAbleParentID: Long?
        get() = parentId

    override val iCommentAbleParentRootID: Long?
        get() = parentRootId

    // This is set once from the children size at construction. Adding items to
    // iCommentAbleChildLIST later does not change it; only direct assignment does.
    override var iCommentCount: Int = children?.size ?: 0

    // On first access an empty list is created and stored. Items that callers add to the returned
    // list are therefore kept on this object.
    override val iCommentAbleChildLIST: ArrayList<CommentVO> get() {
        children = children ?: ArrayList()
        return children!!
    }

    override val iTalkingVoID: Long
        get() = this.id

    override val iTalkingVoType: ModuleTypeENUM
        get() = this.rootType

    override val iTalkingVoParentID: Long
        get() = this.parentId

    override val iTalkingVoParentRootID: Long
        get() = this.parentRootId

    override val iTalkingVoRootID: Long
        get() = this.rootId

    override val iTalkingVoSelfId: Long
        get() = userId

    override val iTalkingIpHomePlace: String?
        get() = this.ipHomePlace

    // Uses the same unknown-user fallback as the live message line, so a missing name shows the
    // same text in both places.
    override val iTalkingVoSelfName: String
        get() = this.username ?: CApplication.self.getString(R.string.comment_unknow_user)

    override val iTalkingVoOtherName: String?
        get() = this.targetUsername

    override val iTalkingVoMsg: String
        get() = this.content

    override val iTalkingVoTime: Long
        get() = this.commentTime

    override val iTalkingTimeAndIpPlaceStr: String
        get() {
            // Without an IP location, only the parsed time is shown. Otherwise the time and the
            // location are formatted together through the talking_time_and_placement resource.
            val ipHomePlace = ipHomePlace ?: return TimeUtil.parse(this.commentTime)
            return  CApplication.self.getString(R.string.talking_time_and_placement,
                    TimeUtil.parse(this@CommentVO.commentTime), ipHomePlace
            )
        }

    override val iTalkingVoCelDescId: Int
        get()  = R.string.comment_delete_tip

    // Logs the root type and id, then issues the delete request with the id as a single long
    // parameter. The callback runs from the completion block, so the caller refreshes only after
    // the request returns.
    override fun iTalkingDelApplyFun(context: Context, callback: () -> Unit){
        Log.e("CommentVO Del", "root type is: " +  iCommentAbleModuleTypeENUM + " ${this.id}")
        context.loader(R.string.comment_delete_loading, "COMMENT.DELETE") {
            it.params {
                long_(id)
            }.completion{
                callback.invoke()
            }.request()
        }
    }

    override val iComplaintAbleID: Long
        get() = id

    // Complaints are always filed under the comment module type, using this comment's own id.
    override val iComplaintAbleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.comment
}
