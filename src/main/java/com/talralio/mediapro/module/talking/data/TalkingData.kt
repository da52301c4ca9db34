/*
 * Wraps one moment post so a single object can serve the detail screen, list and detail cells, and
 * the collect, praise, comment and complaint actions. Most interface members read constructor
 * fields directly. The mutable fields (counts, praise and collect flags, vote) are changed through
 * interface setters and iPraiseAbleUpdate, so every holder of the same instance sees the new
 * state. Media display depends only on the first entry of fileUUIDVOs. The companion loads a post
 * by id with "MOMENT.DETAIL", and the instance deletes itself with "MOMENT.DELETE".
 */
package com.talralio.mediapro.module.talking.data

import android.content.Context

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.core.utils.TimeUtil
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
import com.talralio.mediapro.module.talking.enums.TalkingDetailViewCellENUM
import com.talralio.mediapro.module.talking.enums.TalkingStatusENUM
import com.talralio.mediapro.module.talking.enums.TalkingViewTypeENUM
import com.talralio.mediapro.module.talking.interfaces.ITalkingDetailViewCellData
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.interfaces.ITalkingViewData
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_

import java.util.ArrayList

/**
 * Because this is a data class, equals and hashCode include the var fields, so changing a count or
 * flag also changes how two instances compare. fileUUIDVOs and comments default to empty lists.
 */
data class TalkingData(
        val id: Long,
        private val createUserId: Long,
        private val crateUsername: String,
        val hasFile: Boolean, val content: String?,
        val viewScore: Long, val commentScore: Long, val isComment: Boolean, val isTop: Boolean,
        var commentCount: Int,
        var praiseCount: Int,
        var unpraiseCount: Int,
        val createTime: Long ,
         val updateTime:Long,
        internal val fileUUIDVOs: ArrayList<FileSQL> = arrayListOf(),
        var praised: Boolean,
        var unpraised: Boolean,
        var collected: Boolean,
        val comments: ArrayList<CommentVO> = arrayListOf(),
        val isAllComments: Boolean,
        val ipHomePlace: String?,
        val form: TalkingApproveFormData?,
        internal var vote: SimpleVoteVO?,
        internal var userPic: FileSQL?
) : ITalkingViewData, ITalkingVO, ICollectionAble, IPraiseAble, IDetailInitializeVO, IDetailItemVO, IDetailMomentVO, ITalkingDetailViewCellData {

    /**
     * Apart from id, type and create time, the detail contract gets only null or zero values, so
     * this post offers no title, HTML, video URL or share target.
     */
    override fun getIDetailID(): Long = id
    override fun getIDetailTypeENUM(): ModuleTypeENUM = ModuleTypeENUM.moments
    override fun getIDetailTitle(): String? = null
    override fun getIDetailSubtitle(): String? = null
    override fun getIDetailSourceSTR(): String? = null
    override fun getIDetailCreateTime(): Long = createTime
    override fun getIDetailVideoURL(): String? = null
    override fun getIDetailVisitNUM(): Int = 0
    override fun getIDetailHTML(): String? = null
    override fun getIDetailEditor(): String? = null
    override fun getIDetailShareAble(): IShareAble? = null
    override fun getIDetailCommentAble(): ICommentAble = this
    override fun getIDetailCollectionAble(): ICollectionAble = this

    override fun getIDetailItemTypeENUM(): DetailItemTypeENUM = DetailItemTypeENUM.MOMENT

    /**
     * Stores into collected, so the collection contract and the collected field always show the
     * same value.
     */
    override var iCollectionAbleEd: Boolean
        get() = collected
        set(value) {
            collected = value
        }

    override val iCollectionAbleId: Long get() = id
    override val iCollectionAbleType: ModuleTypeENUM get() = ModuleTypeENUM.moments

    override val iCommentAbleCan: Boolean get() = isComment
    override val iCommentAbleID: Long get() = id
    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM get() = ModuleTypeENUM.moments
    override val iCommentAbleChildID: Long? get() = null
    /**
     * Returns the comments list itself, not a copy, so anything a caller adds or removes here
     * changes this post's list.
     */
    override val iCommentAbleChildLIST: ArrayList<CommentVO> get() = comments
    override var iCommentCount: Int
        get() = commentCount
        set(value) {
            commentCount = value
        }

    override val iPraiseAbleID: Long get() = id
    /**
     * The praise contract identifies the module by its enum name string, while the other contracts
     * here use the enum value.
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
     * Overwrites both flags and both counts with the server's values instead of adjusting them
     * locally. For example, praiseCount 5 with a callback whose praiseNum is 6 becomes 6.
     */
    override fun iPraiseAbleUpdate(vo: PraiseCallbackVO) {
        if (vo == null) return
        praised = vo.isPraise
        praiseCount = vo.praiseNum
        unpraised = vo.isUnpraise
        unpraiseCount = vo.unpraiseNum
    }

    override val iComplaintAbleID: Long get() = id
    override val iComplaintAbleTypeENUM: ModuleTypeENUM get() = ModuleTypeENUM.moments

    override val iTalkingDetailViewCellENUM: TalkingDetailViewCellENUM get() = TalkingDetailViewCellENUM.TALKING
    override val iTalkingViewTYPE: TalkingViewTypeENUM get() = TalkingViewTypeENUM.NORMAL
    override val iTalkingViewItemID: Long get() = id
    override val iTalkingVoID: Long get() = id

    override val iTalkingVoType: ModuleTypeENUM get() = ModuleTypeENUM.moments
    override val iTalkingVoSelfId: Long get() = createUserId
    override val iTalkingVoSelfName: String get() = crateUsername
    override val iTalkingIpHomePlace: String? get() = ipHomePlace

    override val iTalkingVoTime: Long get() = createTime
    /**
     * Null when the post has no approve form.
     */
    override val iTalkingApproveStateENUM: TalkingStatusENUM? get() = form?.status
    /**
     * Shows updateTime, not createTime. Without a place it is just the parsed time; otherwise the
     * time and the place are passed as two arguments to the talking_time_and_placement string.
     */
    override val iTalkingTimeAndIpPlaceStr: String get() = if (ipHomePlace == null) TimeUtil.parse(updateTime)
    else CApplication.self.getString(R.string.talking_time_and_placement, TimeUtil.parse(updateTime), ipHomePlace)

    override val iTalkingVoMsg: String? get() = content
    override val iTalkingVoIsTop: Boolean get() = isTop
    /**
     * Uses -1 as the id when no vote is attached.
     */
    override val iTalkingVoVoteID: Long get() = vote?.id ?: -1L
    /**
     * Picks the delete-confirmation text: the vote wording if a vote is attached, otherwise the
     * circle wording.
     */
    override val iTalkingVoCelDescId: Int get() = if (vote != null) R.string.vote_tip_delete else R.string.circle_tip_delete
    override var iTalkingVoteVO: SimpleVoteVO?
        get() = vote
        set(value) {
            vote = value
        }

    /**
     * Null when the post has no user picture.
     */
    override val iTalkingVoSelfFaceUrl: String? get() = userPic?.sourceURL
    override val iTalkingVoVideoFileSQL: FileSQL?
        get() {
            // Only the first file is checked. For [video, image] this returns the video; for
            // [image, video] it returns null.
            val file = fileUUIDVOs.firstOrNull() ?: return null
            return if (file.type == FileTypeEnum.VideoType.type) file else null
        }

    // The list counts as images only when its first file is an image.
    override val iTalkingVoImgList: ArrayList<FileSQL>
        get() {
            // Returns the whole field list, not a filtered copy. So [image, video] yields both
            // files, while [video, image] yields an empty list.
            val files = this.fileUUIDVOs
            val file0 = files.firstOrNull()
            return if (file0?.type == FileTypeEnum.ImageType.type) files else arrayListOf()
        }

    /**
     * Shows the moment_delete_loading text while sending this post's id. The callback is attached
     * only to completion, so no failure handler is registered here.
     */
    override fun iTalkingDelApplyFun(context: Context, callback: () -> Unit) {
        loader(context, R.string.moment_delete_loading, "MOMENT.DELETE") { helper ->
            helper.params { long_(iTalkingVoID) }
                  .completion { callback() }
                  .request()
        }
    }

    companion object {
        /**
         * Loads a post by id. On failure the callback gets null, so callers must handle a missing
         * post. On completion the response is converted with beanAny to the callback's parameter
         * type.
         */
        fun request(context: Context, id: Long, callback: (IDetailInitializeVO?) -> Unit) {
            loader(context, "MOMENT.DETAIL") { helper ->
                helper.params { long_(id) }
                      .failed { _, _ -> callback(null) }
                      .completion { callback(it.beanAny()) }
                      .request()
            }
        }
    }
}
