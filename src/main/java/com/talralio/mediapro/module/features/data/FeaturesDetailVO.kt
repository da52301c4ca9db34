/*
 * Holds a feature's detail payload (the basic record, related news and paging info) and presents
 * it through the detail, collection, comment and share interfaces. Every interface view reads from
 * the same `features` record. Collection state and comment count are written straight into that
 * record's mutable fields, so a change made through one interface shows up in every other view of
 * the same object. The companion's `request` loads the detail through the loader and passes the
 * result, or null on failure, to a callback.
 */
package com.talralio.mediapro.module.features.data

import android.content.Context
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.share.data.ShareAbleData
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import com.google.gson.annotations.SerializedName

/**
 * Each interface member resolves to a field of `features` or to a constant, so `features` is the
 * single source of truth.
 */
data class FeaturesDetailVO(val features: BasicVO, val news: ArrayList<FeatureNewsVO>, val page: CLoader.Page)
    : IDetailInitializeVO, ICollectionAble, ICommentAble, IShareAble {

    override fun getIDetailID(): Long = features.id

    override fun getIDetailTypeENUM(): ModuleTypeENUM = ModuleTypeENUM.features

    override fun getIDetailTitle(): String = features.title

    override fun getIDetailSubtitle(): String = features.subtitle

    override fun getIDetailEditor(): String = features.createUserName

    override fun getIDetailCreateTime(): Long = features.createTime

    override fun getIDetailVisitNUM(): Int = features.viewCount

    /**
     * Features supply no source string and no video, so both of these are always null.
     */
    override fun getIDetailSourceSTR(): String? = null

    override fun getIDetailVideoURL(): String? = null

    override fun getIDetailHTML(): String? = features.htmlContent

    override fun getIDetailCommentAble(): ICommentAble = this

    override fun getIDetailCollectionAble(): ICollectionAble = this

    override fun getIDetailShareAble(): IShareAble = this

    override fun getIDetailNewsLIST(): ArrayList<FeatureNewsVO> = news

    data class BasicVO(val id: Long
                       , val title: String
                       , @SerializedName("subTitle")
                       val subtitle: String
                       , val htmlContent: String?
                       , val createTime: Long
                       , val createUserId: Long
                       , val createUserName: String
                       , val keywords: String?
                       , val isComment: Boolean
                       , val description: String?
                       , val voteIds: ArrayList<Long> = ArrayList()
                       , var isCollect: Boolean
                       , var commentCount: Int
                       , val viewCount: Int
                       , val commentVOs: ArrayList<CommentVO> = ArrayList()
                       , val coverVO: FileSQL?)

    /**
     * A new ShareAbleData is built on every read, and the preview URL is null when `coverVO` is
     * null.
     */
    override val iShareAbleData: ShareAbleData get() {
        return ShareAbleData(features.id
                , ModuleTypeENUM.features
                , features.title
                , features.description
                , features.coverVO?.previewURL)
    }

    /**
     * Setting this writes into `features.isCollect`, which changes `features` in place.
     */
    override var iCollectionAbleEd: Boolean get() = features.isCollect

    set(value) {
        features.isCollect = value
    }

    override val iCollectionAbleId: Long get() = getIDetailID()

    override val iCollectionAbleType: ModuleTypeENUM get() = getIDetailTypeENUM()

    override val iCommentAbleID: Long get() = getIDetailID()

    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM get() = getIDetailTypeENUM()

    /**
     * Comments are always allowed here, whatever `features.isComment` holds.
     */
    override val iCommentAbleCan: Boolean get() = true

    /**
     * This returns the record's own list, so adding to it changes `features.commentVOs`.
     */
    override val iCommentAbleChildLIST: ArrayList<CommentVO> get() = features.commentVOs

    /**
     * Assigning this updates `features.commentCount` in place.
     */
    override var iCommentCount: Int get() = features.commentCount

    set(value) {
        features.commentCount = value
    }

    override val iComplaintAbleID: Long get() = features.id

    override val iComplaintAbleTypeENUM: ModuleTypeENUM get() = ModuleTypeENUM.features

    companion object {
        /**
         * When `context` is null nothing is requested and the callback is never called. Otherwise
         * the callback receives `it.beanAny()` on completion, or null on failure.
         */
        fun request(context: Context?, featuresId: Long, title: String, callback: (IDetailInitializeVO?) -> Unit) {
            if (context != null)
                loader(context, "FEATURE.DETAIL") { helper ->
                    helper.params { long_(featuresId) }
                            .failed { _, _ -> callback(null) }
                            .completion { callback(it.beanAny()) }.request()
                }
        }
    }
}
