/*
 * Holds the detail data of one activity, as loaded from the network, and serves it to detail,
 * comment, collection and share interfaces. The detail getters return either its own fields or the
 * object itself. The companion request fetches the activity by id and hands the callback either
 * the parsed object or null. Comment count and collection flag are mutable, so updates made
 * through the interfaces change this same instance. Picture-live and video-live handles are built
 * on demand from their ids.
 */
package com.talralio.mediapro.module.activity.data

import android.content.Context
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.pictureLive.interfaces.IPictureLiveAble
import com.talralio.mediapro.module.share.data.ShareAbleData
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.videoLive.interfaces.IVideoLiveAble
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_

/**
 * 活动数据
 */
data class ActivityDetailVO(
        val id: Long,

        val columnId: Long,

        val title: String,

        val subTitle: String,

        val coverVO: FileSQL?,

        val htmlContent: String?,

        val keywords: String?,

        //活动开始时间
        val startTime: Long,

        //活动结束时间
        val endTime: Long,

        val liveId: Long?,

        val pictureLiveId: Long?,

        val viewCount: Int,

        val praiseCount: Int,

        var commentCount: Int,

        val isComment: Boolean,

        var isCollect: Boolean,

        val status: String,

        val updateTime: Long,

        val description:String?,

        val isPraise: Boolean,

        val updateUsername: String,

        //评论集合
        val commentAPPVOs: ArrayList<CommentVO>

) : IDetailInitializeVO,
        ICommentAble,
        ICollectionAble,
        IShareAble{
    companion object{
        /**
         * If context is null nothing is loaded and the callback is never invoked. A failed request
         * calls back with null, and a completed one calls back with the response converted to
         * ActivityDetailVO.
         */
        fun request(context: Context?,activityId: Long,callback:(IDetailInitializeVO?)->Unit){
            context?.loader("ACTIVITY.DETAIL"){ request ->
                request.params {
                    // The activity id is the only parameter sent with the "ACTIVITY.DETAIL"
                    // request.
                    long_(activityId)
                }.failed{ _,_->
                    callback(null)
                }.completion{
                    callback(it.beanAny<ActivityDetailVO>())
                }.request()
            }
        }
    }

    override fun getIDetailID(): Long
        = id
    override fun getIDetailTypeENUM(): ModuleTypeENUM
        = ModuleTypeENUM.activity
    override fun getIDetailTitle(): String
        = title
    override fun getIDetailSubtitle(): String
        = subTitle
    override fun getIDetailEditor(): String
        = updateUsername
    override fun getIDetailCreateTime(): Long
        = updateTime
    override fun getIDetailVisitNUM(): Int
        = viewCount
    override fun getIDetailHTML(): String?
        = htmlContent
    /**
     * Returning this means the comment, collection and share views all act on this instance, so
     * changes made through them show up in its own fields.
     */
    override fun getIDetailCommentAble(): ICommentAble
        = this
    override fun getIDetailCollectionAble(): ICollectionAble
        = this
    // an id of 0 means no picture live is attached
    override fun getIDetailPictureLiveAble(): IPictureLiveAble?
        = pictureLiveId?.let { id ->
            if (id == 0L) null else object : IPictureLiveAble {
                // Each call creates a new wrapper that captures the non-zero pictureLiveId. A null
                // id and an id of 0 both give null.
                override val iPictureLiveAbleID: Long
                    get() = id
            }
        }
    // an id of 0 means no video live is attached
    override fun getIDetailVideoLiveAble(): IVideoLiveAble?
        = liveId?.let { id ->
            if (id == 0L) null else object : IVideoLiveAble {
                override val iVideoLiveAbleID: Long
                    get() = id
            }
        }
    /**
     * Activities supply no source text or video URL, so both of these getters return null.
     */
    override fun getIDetailSourceSTR(): String?
        = null
    override fun getIDetailVideoURL(): String?
        = null
    override fun getIDetailShareAble(): IShareAble
        = this

    override val iCommentAbleCan: Boolean
        get() = isComment
    override val iCommentAbleID: Long
        get() = id
    override val iCommentAbleChildLIST: ArrayList<CommentVO>
        get() = commentAPPVOs
    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.activity
    /**
     * Writes go straight into commentCount, so equals and copy on this data class see the updated
     * count.
     */
    override var iCommentCount: Int
        get() = commentCount
        set(value) { commentCount = value }

    override val iCollectionAbleId: Long
        get() = id
    /**
     * Toggling the collected state through the interface changes isCollect on this object.
     */
    override var iCollectionAbleEd: Boolean
        get() = isCollect
        set(value) {
            isCollect = value
        }
    override val iCollectionAbleType: ModuleTypeENUM
        get() = ModuleTypeENUM.activity

    /**
     * A new ShareAbleData is built on every read. Description may be null, and the preview URL is
     * null whenever coverVO is null.
     */
    override val iShareAbleData: ShareAbleData
        get() = ShareAbleData(id,ModuleTypeENUM.activity,title,description,coverVO?.previewURL)

    /**
     * Complaints are keyed by the same id and activity type as comments and collections.
     */
    override val iComplaintAbleID: Long
        get() = id
    override val iComplaintAbleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.activity
}
