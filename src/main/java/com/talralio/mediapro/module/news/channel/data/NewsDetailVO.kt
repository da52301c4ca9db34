/*
 * NewsDetailVO holds one news article's detail fields and exposes them through the detail-page,
 * comment, collection, share, video-player and reward interfaces, so each screen reads the same
 * object. Only commentCount and collected are mutable; the iCommentCount and iCollectionAbleEd
 * setters write straight into them, so count and bookmark changes land on this instance. Video
 * playback goes through getVideoURL, which re-encodes the file name, while getIDetailVideoURL
 * returns the raw address. The companion's request functions fetch an article and pass the parsed
 * result or null to a callback, and create builds a local preview from editor data.
 */
package com.talralio.mediapro.module.news.channel.data

import android.content.Context
import android.net.Uri
import com.talralio.mediapro.core.html.data.HtmlEditDetailVO
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.IDetailBasicData
import com.talralio.mediapro.module.detail.interfaces.IDetailDesc
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.reward.data.RewardAbleData
import com.talralio.mediapro.module.reward.interfaces.IRewardAble
import com.talralio.mediapro.module.share.data.ShareAbleData
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.int_
import com.alribex.library.anko.long_
import com.alribex.library.gsy.barrage.interfaces.IGsyVideoVO
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData
import java.io.Serializable
import java.net.URLEncoder

/**
 * @func 资讯详情
 */
data class NewsDetailVO(
    /**
     * 资讯id
     */
    val id: Long,
    /**
     * 专栏id
     */
    val columnId: Long,
    /**
     * 标题
     */
    val title: String,
    /**
     * 副标题
     */
    val subTitle: String?,
    /**
     * 关键字
     */
    val keywords: String,
    /**
     * 作者/记者
     */
    val author: String,
    /**
     * 来源
     */
    val source: String,
    /**
     * 外部链接
     */
    val sourceUrl: String?,
    /**
     * 频道
     */
    val channel: String,
    /**
     * 正文
     */
    val htmlContent: String?,
    /**
     * 摘要
     */
    val summary: String?,
    /**
     * 封面图
     */
    val coverUrl: String?,
    /**
     * 封面对象VO
     */
    val coverVO: FileSQL?,
    /**
     * 视频地址
     */
    val videoUrl: String?,
    /**
     * 视频对象VO
     */
    val videoUuidVO: FileSQL?,
    /**
     * 创建时间
     */
    val createTime: Long,
    /**
     * 阅读次数
     */
    val viewCount: Int,
    /**
     * 评论次数
     */
    var commentCount: Int,
    /**
     * 喜好次数
     */
    val praiseCount: Int,
    /**
     * 是否可以评论
     */
    val isComment: Boolean,
    /**
     * 是否已经点赞
     */
    val praised: Boolean = false,
    /**
     * 是否可以发布弹幕
     */
    val canBulletScreen: Boolean = false,
    /**
     * 是否已经收藏
     */
    var collected: Boolean = false,
    /**
     * 评论开始时间
     */
    val commentStartTime: Long? = null,
    /**
     * 评论结束时间
     */
    val commentEndTime: Long? = null,
    /**
     * 评论列表
     */
    val commentAPPVOs: ArrayList<CommentVO> = arrayListOf(),
    /**
     * 投票id
     */
    val voteIds: ArrayList<Long>? = null
) : Serializable,
    IDetailInitializeVO, ICommentAble, ICollectionAble, IShareAble,
    IDetailDesc,
    IGsyVideoVO,
    IRewardAble,
    IDetailBasicData,
    IKSYVideoData {

    /**
     * Detail draw Intro
     */

    override fun getIDetailDescEditor(): String
        {
            return author
        }

    override fun getIDetailDescSource(): String
        {
            return source
        }

    override fun getIDetailDescTime(): Long
        {
            return createTime
        }

    override fun getIDetailDescVisit(): Int
        {
            return viewCount
        }

    /**
     * Video URL, with the file name of the last path segment URL-encoded
     */
    fun getVideoURL(): String? {
        videoUrl ?: return null
        val uri = Uri.parse(videoUrl)
        var url = videoUrl
        val paths = arrayListOf<String>()
        paths.addAll(uri.pathSegments)
        val lastOrNull = paths.lastOrNull() ?: return null
        // lastIndexOf splits at the final dot, so "a.b.mp4" gives the name "a.b" and the extension
        // "mp4". A segment with no dot skips the rewrite and returns videoUrl unchanged.
        val lastIndex = lastOrNull.lastIndexOf(".")
        if (lastIndex >= 0) {
            val lastName = lastOrNull.substring(0, lastIndex)
            val lastExte = lastOrNull.substring(lastIndex + 1)
            // Only the name part is encoded and the extension is kept as is. URLEncoder is form
            // encoding, so spaces are written as "%20" in place of "+". Earlier segments are rejoined as
            // Uri decoded them and are not re-encoded.
            paths[paths.size - 1] = URLEncoder.encode(lastName, "UTF-8").replace("+", "%20") + "." + lastExte
            url = if (uri.query != null) {
                "${uri.scheme}://${uri.encodedAuthority}/${paths.joinToString("/")}?${uri.query}"
            } else {
                "${uri.scheme}://${uri.encodedAuthority}/${paths.joinToString("/")}"
            }
        }
        return url
    }

    /**
     * Null means comments target the article itself rather than a child item.
     */
    override val iCommentAbleChildID: Long?
        get() {
            return null
        }

    override fun getIDetailBasicDataTitle(): String
        {
            return title
        }

    override fun getIDetailBasicDataDesc(): String?
        {
            // Delegates to getIDetailDesc from IDetailDesc, which this class does not override.
            return getIDetailDesc()
        }

    override fun getIDetailBasicHtmlStr(): String?
        {
            return htmlContent
        }


    override fun getIDetailID(): Long
        {
            return id
        }

    override fun getIDetailTypeENUM(): ModuleTypeENUM
        {
            return ModuleTypeENUM.news
        }

    override fun getIDetailTitle(): String
        {
            return title
        }

    override fun getIDetailSubtitle(): String?
        {
            return subTitle
        }

    override fun getIDetailEditor(): String
        {
            return author
        }

    override fun getIDetailCreateTime(): Long
        {
            return createTime
        }

    override fun getIDetailVisitNUM(): Int
        {
            return viewCount
        }

    override fun getIDetailSourceSTR(): String
        {
            return source
        }

    override fun getIDetailVideoURL(): String?
        {
            // Returns videoUrl without the file-name encoding that getVideoURL applies, and falls
            // back to the video file's videoURL only when videoUrl is null.
            return videoUrl ?: videoUuidVO?.videoURL
        }

    override fun getIDetailHTML(): String?
        {
            return htmlContent
        }

    /**
     * These three getters return this, so the detail screen's comment, collection and share
     * actions operate on this same instance and its mutable fields.
     */
    override fun getIDetailCommentAble(): ICommentAble?
        {
            return this
        }

    override fun getIDetailCollectionAble(): ICollectionAble?
        {
            return this
        }

    override fun getIDetailShareAble(): IShareAble?
        {
            return this
        }

    /**
     * iShare
     */
    override val iShareAbleData: ShareAbleData?
        get() {
            // A new ShareAbleData is built on each read. The image prefers the cover's preview
            // URL, then its source URL; coverUrl is not consulted, so a missing coverVO gives no
            // image.
            return ShareAbleData(
                id,
                ModuleTypeENUM.news,
                title,
                summary,
                coverVO?.previewURL ?: coverVO?.sourceURL
            )
        }

    /**
     * iCollection
     */
    override val iCollectionAbleId: Long
        get() {
            return id
        }

    /**
     * This reads and writes the constructor property collected. Because that property belongs to
     * the data class, toggling it also changes equals and hashCode.
     */
    override var iCollectionAbleEd: Boolean
        get() {
            return collected
        }
        set(value) {
            collected = value
        }

    override val iCollectionAbleType: ModuleTypeENUM
        get() {
            return ModuleTypeENUM.news
        }

    /**
     * IComment
     */
    override val iCommentAbleCan: Boolean
        get() {
            return isComment
        }

    /**
     * Backed by commentCount, which is a constructor property, so updating the count also changes
     * equality and hashing.
     */
    override var iCommentCount: Int
        get() {
            return commentCount
        }
        set(value) {
            commentCount = value
        }

    override val iCommentAbleID: Long
        get() {
            return id
        }

    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM
        get() {
            return ModuleTypeENUM.news
        }

    /**
     * Returns the same list instance, so callers that add comments modify this object's list.
     */
    override val iCommentAbleChildLIST: ArrayList<CommentVO>
        get() {
            return commentAPPVOs
        }

    /**
     * Report
     */
    override val iComplaintAbleID: Long
        get() {
            // Complaints use the same article id and news type as comments and collections.
            return id
        }

    override val iComplaintAbleTypeENUM: ModuleTypeENUM
        get() {
            return ModuleTypeENUM.news
        }


    /**
     * IGsyVideo
     */
    override val iGsyVideoUrl: String?
        get() {
            return getVideoURL()
        }

    /**
     * Awards and live state are fixed to false for news video; only barrage follows the article's
     * canBulletScreen flag.
     */
    override val iGsyVideoAwardAble: Boolean
        get() {
            return false
        }

    override val iGsyVideoBarrageAble: Boolean
        get() {
            return canBulletScreen
        }

    override val iGsyVideoLiveIng: Boolean
        get() {
            return false
        }

    override fun iGsyVideoBarragePostFun(
        context: Context,
        position: Long,
        message: String,
        size: Int,
        color: String
    ) {
    }

    /**
     * iReward
     */
    override fun getIRewardAbleData(): RewardAbleData?
        {
            // No reward data is provided for news articles.
            return null
        }

    /**
     * KSYVideo
     */
    override val iKSYVideoKey: String
        get() {
            // The key joins the enum name and id, for example "news_42", which keeps it distinct
            // from other module types with the same id.
            return "${ModuleTypeENUM.news.name}_$id"
        }

    override val iKSYVideoTitle: String
        get() {
            return title
        }

    override val iKSYVideoURL: String?
        get() {
            // Prefers the encoded URL from getVideoURL and uses the video file's previewURL only
            // when that returns null.
            return getVideoURL() ?: videoUuidVO?.previewURL
        }

    companion object {
        fun request(context: Context?, id: Long, callback: (NewsDetailVO?) -> Unit) {
            // With a null context the function returns without calling the callback, so callers
            // waiting on it get no response.
            if (context == null) return
            // Calls the "News.Detail" endpoint. A failure reports null, and on completion the
            // response is converted with beanAny.
            loader(
                context, "News.Detail"
            ) { helper ->
                helper.params {
                    long_(id)
                }.failed { _, _ -> callback(null) }
                    .completion { any ->
                        callback(any.beanAny())
                    }
                    .request()
            }
        }

        fun request3(context: Context?, id: Long, callback: (NewsDetailVO?) -> Unit) {
            if (context == null) return
            loader(
                context, "NEWS.DETAIL_V3"
            ) { helper ->
                helper.params {
                    // The id is the first parameter, and a fixed integer follows it as the second.
                    long_(id)
                    int_(10)
                }.failed { _, _ -> callback(null) }
                    .completion { any ->
                        callback(any.beanAny())
                    }
                    .request()
            }
        }


        /**
         * A null detail gives null. Otherwise the article fields come from the making data and the
         * body and video from the editor detail.
         */
        fun create(data: NewsMakingVO, detail: HtmlEditDetailVO?): NewsDetailVO? {
            detail ?: return null
            // Counts start at zero and isComment is false, so the preview disables commenting.
            // Null keywords become an empty string, and unset fields keep their defaults:
            // canBulletScreen false, an empty comment list and null voteIds.
            return NewsDetailVO(
                id = data.newsId,
                columnId = data.columnId,
                title = data.title,
                subTitle = data.subTitle,
                author = data.author,
                keywords = data.keywords ?: "",
                source = data.source,
                sourceUrl = null,
                channel = data.channel,
                createTime = data.createTime,
                summary = data.summary,
                coverUrl = data.coverUrl,
                coverVO = null,
                htmlContent = detail.html,
                videoUrl = detail.videoUrl,
                videoUuidVO = detail.video,
                collected = false,
                commentCount = 0,
                commentStartTime = null,
                commentEndTime = null,
                praiseCount = 0,
                praised = false,
                isComment = false,
                viewCount = 0
            )
        }
    }
}
