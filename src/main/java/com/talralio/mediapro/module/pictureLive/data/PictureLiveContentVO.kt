/*
 * Holds one entry of a picture live stream: its HTML text, creation time, optional video file,
 * comments and comment count. It exposes these to the detail list and to the comment and complaint
 * features through interface members that read or write this object's own fields.
 */
package com.talralio.mediapro.module.pictureLive.data

import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailPictureContentVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import java.io.Serializable

data class PictureLiveContentVO(
    val id: Long,
    val pictureLiveId: Long,
    val htmlContent: String?,
    val createTime: Long,
    val isComment: Boolean,

    val commentVOs: ArrayList<CommentVO> = ArrayList(),
    var commentCount: Int,

    val videoUuidVO: FileSQL?
) : Serializable, IDetailPictureContentVO, ICommentAble {

    override fun getIDetailItemTypeENUM(): DetailItemTypeENUM = DetailItemTypeENUM.PICTURE_LIVE_CONTENT

    /**
     * The JVM names isEndFlag and setEndFlag keep this property's accessors from clashing with the
     * isEnd() and setEnd() overrides below, which have the same JVM signatures.
     */
    @get:JvmName("isEndFlag") @set:JvmName("setEndFlag") var isEnd: Boolean = false
    override fun isEnd(): Boolean = isEnd
    override fun setEnd(isEnd: Boolean) { this.isEnd = isEnd }

    override val iCommentAbleCan: Boolean get() = isComment
    override val iCommentAbleID: Long get() = id
    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM get() = ModuleTypeENUM.picLiveContent
    /**
     * Writes through the interface go to commentCount, so callers that update iCommentCount also
     * change the data class field.
     */
    override var iCommentCount: Int
        get() = commentCount
        set(value) {
            commentCount = value
        }
    /**
     * Returns the commentVOs list itself, so comments added through the interface appear in this
     * object.
     */
    override val iCommentAbleChildLIST: ArrayList<CommentVO> get() = commentVOs

    override val iComplaintAbleID: Long get() = id
    override val iComplaintAbleTypeENUM: ModuleTypeENUM get() = ModuleTypeENUM.picLiveContent
}
