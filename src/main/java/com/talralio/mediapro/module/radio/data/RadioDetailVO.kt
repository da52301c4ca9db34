/*
 * Holds one radio item's detail record and adapts it to the detail-page and comment interfaces.
 * The companion request fetches a record by id through the context's loader and passes the parsed
 * result, or null on failure, to the callback. The detail getters either forward a field or return
 * a fixed null or empty value. The comment members read the same fields. The comment count setter
 * writes back into the record, so one instance carries count changes for everyone holding it.
 */
package com.talralio.mediapro.module.radio.data

import android.content.Context
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_

data class RadioDetailVO(
    val id: Long,
    /**
     * 栏目ID
     */
    val columnId: Long,
    /**
     * 栏目名称
     */
    val columnName: String,
    /**
     * 播放地址
     */
    val playAddress: String,
    /**
     * 名称
     */
    val name: String,
    /**
     * 状态
     */
    val status: String,
    /**
     * 封面地址
     */
    val cover: String?,
    val coverVO: FileSQL?,
    /**
     * 是否可以评论
     */
    val isComment: Boolean,
    /**
     * 点击量
     */
    val viewCount: Int,
    /**
     * 评论数
     */
    var commentCount: Int,
    /**
     * 点击得分
     */
    val viewScore: Int,
    /**
     * 点赞得分
     */
    val momentScore: Int,
    /**
     * 发布者ID
     */
    val updateUserId: Long,
    /**
     * 发布时间
     */
    val updateTime: Long,
    /**
     * 描述
     */
    val description: String?,
    /**
     * 评论列表
     */
    val commentAPPVOs: ArrayList<CommentVO>,
) : IDetailInitializeVO, ICommentAble {
    companion object {
        fun request(
            context: Context?,
            id: Long,
            callback: ((radioDetailVO: IDetailInitializeVO?) -> Unit)
        ) {
            // With no context, nothing is requested and the callback is never called, so a caller
            // gets no null result either.
            if (context == null) return
            context.loader("RADIO.DETAIL") { helper ->
                helper.params {
                    // The id is the only parameter sent with the request.
                    long_(id)
                }.failed { _, _ ->
                    callback(null)
                }.completion { any ->
                    callback(
                        any.beanAny()
                    )
                }.request()
            }
        }
    }

    /**
     * The record id doubles as the detail id, the comment id and the complaint id below.
     */
    override fun getIDetailID(): Long
        = id
    override fun getIDetailTypeENUM(): ModuleTypeENUM
        = ModuleTypeENUM.radioLive
    /**
     * updateTime is reported as the creation time.
     */
    override fun getIDetailCreateTime(): Long
        = updateTime
    override fun getIDetailSubtitle(): String?
        = null
    /**
     * Title and editor are always empty strings, whatever name holds.
     */
    override fun getIDetailTitle(): String
        = ""
    override fun getIDetailVisitNUM(): Int
        = viewCount
    override fun getIDetailVideoURL(): String?
        = null
    /**
     * description, which may be null, is returned as the HTML body.
     */
    override fun getIDetailHTML(): String?
        = description
    override fun getIDetailEditor(): String
        = ""

    /**
     * Collection and sharing are not offered for this type.
     */
    override fun getIDetailCollectionAble(): ICollectionAble?
        = null

    override fun getIDetailShareAble(): IShareAble?
        = null
    override fun getIDetailSourceSTR(): String?
        = null

    /**
     * The record is its own comment target, so the members below map onto its fields.
     */
    override fun getIDetailCommentAble(): ICommentAble
        = this

    override val iCommentAbleCan: Boolean
        get() = isComment

    override val iCommentAbleID: Long
        get() = id

    override val iComplaintAbleID: Long
        get() = id

    override val iComplaintAbleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.radioLive

    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.radioLive

    /**
     * A write here changes commentCount, which also changes this data class's equals and toString.
     */
    override var iCommentCount: Int
        get() = commentCount
        set(value) {
            commentCount = value
        }

    /**
     * The getter returns the stored list itself, so changes a caller makes to it alter this
     * record.
     */
    override val iCommentAbleChildLIST: ArrayList<CommentVO>
        get() = commentAPPVOs

}
