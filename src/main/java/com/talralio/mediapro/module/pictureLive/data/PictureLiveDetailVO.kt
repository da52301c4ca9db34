/*
 * Holds one picture-live item's details and exposes them through the detail, comment, collection,
 * share and picture-live content interfaces, mostly by returning its own fields. The companion's
 * request loads an item by id and passes the parsed object, or null, to a callback. The interfaces
 * write back to just two fields, the comment count and the collect flag, and the comment getter
 * can fill in an empty comment list.
 */
package com.talralio.mediapro.module.pictureLive.data

import android.content.Context
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.pictureLive.interfaces.IPictureLiveContentAble
import com.talralio.mediapro.module.share.data.ShareAbleData
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long
import java.io.Serializable

/**
 * commentCount, isCollect and commentVOs are var because the interface setters and the comment
 * list getter write them; as data class properties they also count in equals and hashCode.
 */
data class PictureLiveDetailVO(val id: Long, val columnId: Long, val title: String, val subTitle: String?, val description: String?,
                               val coverVO: FileSQL?, val createTime: Long, val createUserName: String, val startTime: Long, val endTime: Long,
                               val htmlContent: String?, val status: LiveSTATUS, val isStation: Boolean, val canReward: Boolean, val isComment: Boolean,
                               val viewCount: Int, var commentCount: Int, val praiseCount: Int, val updateTime: Long,
                               var isCollect: Boolean, val isPraise: Boolean, val defaultId: Long, var commentVOs: ArrayList<CommentVO>?): Serializable, IDetailInitializeVO, ICommentAble, ICollectionAble, IPictureLiveContentAble, IShareAble{

    /**
     * This type never has a source string or a video URL, so both getters return null.
     */
    override fun getIDetailSourceSTR(): String? { return null }
    override fun getIDetailVideoURL(): String? { return null }

    override fun getIDetailID(): Long { return id }
    override fun getIDetailTypeENUM(): ModuleTypeENUM { return ModuleTypeENUM.pictureLive }
    override fun getIDetailTitle(): String { return title }
    override fun getIDetailSubtitle(): String? { return subTitle }
    override fun getIDetailEditor(): String { return createUserName }
    override fun getIDetailCreateTime(): Long { return createTime }
    override fun getIDetailVisitNUM(): Int { return viewCount }
    override fun getIDetailHTML(): String? { return htmlContent }

    /**
     * Each capability getter returns this object, so changes made through any interface land on
     * these same fields.
     */
    override fun getIDetailCommentAble(): ICommentAble { return this }
    override fun getIDetailCollectionAble(): ICollectionAble { return this }
    override fun getIDetailShareAble(): IShareAble? { return this }
    override fun getIDetailPictureLiveContentAble(): IPictureLiveContentAble? { return this }

    override val iCollectionAbleId: Long get() = id
    override val iCollectionAbleType: ModuleTypeENUM get() = ModuleTypeENUM.pictureLive

    override var iCollectionAbleEd: Boolean get() = isCollect
        set(value) { isCollect = value }

    /**
     * A new ShareAbleData is built on every read; the image is null when coverVO is null.
     */
    override val iShareAbleData: ShareAbleData get() = ShareAbleData(id, ModuleTypeENUM.pictureLive, title, description, coverVO?.previewURL)

    /**
     * Comments key on defaultId and the picLiveContent type, while collection, share and complaint
     * use id and pictureLive.
     */
    override val iCommentAbleID: Long get() = defaultId
    override val iCommentAbleCan: Boolean get() = isComment
    override var iCommentCount: Int get() = commentCount
        set(commentCount) { this.commentCount = commentCount }
    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM get() = ModuleTypeENUM.picLiveContent
    /**
     * When commentVOs is null, an empty list is created and stored, so later reads and additions
     * share that one list instead of a fresh empty one each time.
     */
    override val iCommentAbleChildLIST: ArrayList<CommentVO> get() = commentVOs ?: arrayListOf<CommentVO>().also { commentVOs = it }

    override val iComplaintAbleID: Long get() = id
    override val iComplaintAbleTypeENUM: ModuleTypeENUM get() = ModuleTypeENUM.pictureLive

    override val iPictureLiveContentAbleId: Long get() = id
    override val iPictureLiveContentAbleStatus: LiveSTATUS get() = status

    companion object {
        fun request(context: Context, id: Long, callback: (IDetailInitializeVO?) -> Unit) {
            // Sends id as a long parameter; a failed call and a body that parses to null both
            // reach the callback as null.
            context.loader("LIVE.PICTURE.DETAIL") { helper ->
                helper.params { long(id) }
                    .failed { _, _ -> callback(null) }
                    .completion { callback(it.beanAny<PictureLiveDetailVO?>()) }
                    .request()
            }
        }
    }

}
