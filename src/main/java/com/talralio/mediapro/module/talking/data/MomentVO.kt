/*
 * MomentVO holds one moment post and presents the same data through the list, detail, collection,
 * comment, praise and complaint interfaces. Most overrides read a backing field. The setters write
 * straight to that field, so a change made through one interface shows in all the others. The
 * companion request loads a moment for the detail screen. iTalkingDelApplyFun and
 * iPraiseAbleUpdate are the only members that call the server or apply a server result to this
 * object.
 */
package com.talralio.mediapro.module.talking.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailMomentVO
import com.talralio.mediapro.module.material.data.FileTypeEnum
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.praise.data.PraiseCallbackVO
import com.talralio.mediapro.module.praise.interfaces.IPraiseAble
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.talking.enums.TalkingViewTypeENUM
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.interfaces.ITalkingViewVO
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_

/**
 * 说说VO
 **/
data class MomentVO(
        val id: Long,
        private val createUserId: Long,
        private val crateUsername: String,
        val hasFile: Boolean,
        val content: String?,
        val viewScore: Long,
        val commentScore: Long,
        val isComment: Boolean,
        val isTop: Boolean,
        val commentCount: Int,
        var praiseCount: Int,
        var unpraiseCount: Int,
        val createTime: Long,
        internal val fileUUIDVOs: ArrayList<FileSQL> = arrayListOf(),
        var praised: Boolean,
        var unpraised: Boolean,
        var collected: Boolean,
        val comments: ArrayList<CommentVO> = arrayListOf(),
        val isAllComments: Boolean,
        internal var vote: SimpleVoteVO?,
        internal var userPic: FileSQL?
) : ITalkingViewVO, ITalkingVO, ICollectionAble, IPraiseAble, IDetailInitializeVO, IDetailItemVO, IDetailMomentVO {
    companion object {
        /**
         * Sends the id as a long parameter to "MOMENT.DETAIL". On failure the callback gets null.
         * On completion it gets the response converted by beanAny into an IDetailInitializeVO.
         */
        fun request(context: Context, id: Long, callback: (IDetailInitializeVO?) -> Unit) {
            context.loader("MOMENT.DETAIL") {
                params { long_(id) }
                failed { _, _ ->
                    callback(null)
                }
                completion {
                    callback(it.beanAny())
                }
            }
        }
    }

    override val iTalkingVoID: Long get() = id
    override val iTalkingVoType: ModuleTypeENUM get() = ModuleTypeENUM.moments
    override val iTalkingVoSelfId: Long get() = createUserId
    override val iTalkingVoSelfName: String get() = crateUsername
    override val iTalkingVoTime: Long get() = createTime
    override val iTalkingVoMsg: String? get() = content
    override val iTalkingVoIsTop: Boolean get() = isTop
    /**
     * Gives -1 when no vote is attached, so callers get a Long rather than a null.
     */
    override val iTalkingVoVoteID: Long get() = vote?.id ?: -1
    /**
     * Assigning here replaces vote, which also changes the id reported by iTalkingVoVoteID.
     */
    override var iTalkingVoteVO: SimpleVoteVO?
        get() = vote
        set(value) {
            vote = value
        }

    override val iTalkingVoSelfFaceUrl: String? get() = userPic?.sourceURL
    /**
     * Only the first file's type decides the result. For example, [video, image] returns the video
     * here and an empty list from iTalkingVoImgList.
     */
    override val iTalkingVoVideoFileSQL: FileSQL?
        get() {
            val firstItem = fileUUIDVOs.firstOrNull()
            return if (firstItem?.type == FileTypeEnum.VideoType.type) firstItem else null
        }
    override val iTalkingVoImgList: ArrayList<FileSQL>
        get() {
            val firstItem = fileUUIDVOs.firstOrNull()
            // When the first file is an image, the backing list itself is returned, including any
            // later items of other types. For example, [image, video] yields both. Otherwise a new
            // empty list is returned.
            return if (firstItem?.type == FileTypeEnum.ImageType.type) {
                fileUUIDVOs
            } else {
                arrayListOf()
            }
        }
    override val iTalkingViewVoTYPE: TalkingViewTypeENUM get() = TalkingViewTypeENUM.NormalVO

    /**
     * Posts the moment id to "MOMENT.DELETE" with a loading message. The callback is attached only
     * to completion, so the loader has no failed handler here.
     */
    override fun iTalkingDelApplyFun(context: Context, callback: () -> Unit) {
        context.loader(R.string.moment_delete_loading, "MOMENT.DELETE") {
            params { long_(iTalkingVoID) }
            completion {
                callback()
            }
        }
    }

    override val iDetailID: Long get() = id
    override val iDetailTypeENUM: ModuleTypeENUM get() = ModuleTypeENUM.moments
    override val iDetailCreateTime: Long get() = createTime
    /**
     * The detail screen reaches comment and collection handling through this same object, so their
     * state stays in step with the list view.
     */
    override val iDetailCommentAble: ICommentAble? get() = this
    override val iDetailCollectionAble: ICollectionAble? get() = this
    override val iDetailItemTypeENUM: DetailItemTypeENUM get() = DetailItemTypeENUM.MOMENT
    /**
     * A moment has no title, HTML, video URL, editor or share target, so these report null, and
     * the visit count reports 0.
     */
    override val iDetailTitle: String? get() = null
    override val iDetailVisitNUM: Int get() = 0
    override val iDetailSourceSTR: String? get() = null
    override val iDetailEditor: String? get() = null
    override val iDetailVideoURL: String? get() = null
    override val iDetailSubtitle: String? get() = null
    override val iDetailShareAble: IShareAble? get() = null
    override val iDetailHTML: String? get() = null
    override val iDetailMomentVO: MomentVO get() = this

    /**
     * Collecting or uncollecting through this property updates collected, the flag the data class
     * holds.
     */
    override var iCollectionAbleEd: Boolean
        get() = collected
        set(value) {
            collected = value
        }
    override val iCollectionAbleId: Long get() = id
    override val iCollectionAbleType: ModuleTypeENUM get() = ModuleTypeENUM.moments

    /**
     * Commenting is allowed only when isComment is true. The child list returned is the comments
     * list itself, not a copy.
     */
    override val iCommentAbleCan: Boolean get() = isComment
    override val iCommentAbleID: Long get() = id
    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM get() = ModuleTypeENUM.moments
    override val iCommentAbleChildLIST: ArrayList<CommentVO> get() = comments
    override val iCommentCount: Int get() = commentCount
    override val iCommentAbleChildId: Long? get() = null

    override val iPraiseAbleID: Long get() = id
    /**
     * Unlike the other module-type properties, praise reports the type as the enum's name string.
     */
    override val iPraiseAbleType: String get() = ModuleTypeENUM.moments.name

    override var iPraiseAbleIs: Boolean
        get() = praised
        set(value) {
            praised = value
        }
    override var iPraiseAbleIsUn: Boolean
        get() = unpraised
        set(value) {
            unpraised = value
        }
    override val iPraiseAblePraiseNum: Int get() = praiseCount
    override val iPraiseAbleUnPraiseNum: Int get() = unpraiseCount
    /**
     * A null result leaves the praise state unchanged. Otherwise all four values are replaced
     * together from the server's numbers rather than adjusted locally, so praise and unpraise
     * counts cannot drift apart.
     */
    override fun iPraiseAbleUpdate(vo: PraiseCallbackVO?) {
        if (vo == null) {
            return
        }
        praised = vo.isPraise
        praiseCount = vo.praiseNum
        unpraised = vo.isUnpraise
        unpraiseCount = vo.unpraiseNum
    }
    /**
     * Complaints identify the moment by its id and the moments module type, the same pair used for
     * collection and comments.
     */
    override val iComplaintAbleID: Long get() = id
    override val iComplaintAbleTypeENUM: ModuleTypeENUM? get() = ModuleTypeENUM.moments
}
