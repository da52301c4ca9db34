/*
 * Holds one live video's details and serves them to the detail, comment, collection, reward, share
 * and two player interfaces, all read from the same fields. The mutable fields are shared state:
 * setters for comment count, collection state and live status write back into them, and setting
 * events change the comment, reward and barrage flags, so a change made through one interface
 * shows through all the others. The companion loads a record from "LIVE.VIDEO.DETAIL" and passes
 * it to a callback, or passes null on failure. Barrage posts go to "LIVE.VIDEO.BARRAGE" and only
 * react to failure, with a toast.
 */
package com.talralio.mediapro.module.videoLive.data

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.barrage.data.BarrageSendData
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.IDetailBasicData
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.reward.data.RewardAbleData
import com.talralio.mediapro.module.reward.interfaces.IRewardAble
import com.talralio.mediapro.module.share.data.ShareAbleData
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.events.LiveSettingUpdateEvent
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.date
import com.alribex.library.anko.longI
import com.alribex.library.anko.long_
import com.alribex.library.gsy.barrage.interfaces.IGsyVideoVO
import com.alribex.library.ksyplayer.enums.KSYVideoLiveStatus
import com.alribex.library.ksyplayer.interfaces.IKSYVideoLiveData
import java.io.Serializable
import java.net.URLEncoder

/**
 * 直播信息
 */
data class VideoLiveDetailVO(
    val id: Long,
    val columnId: Long,
    val createUserName: String,
    val title: String,
    val subTitle: String?,
    val coverVO: FileSQL?,
    var htmlContent: String?,
    val startTime: Long,
    val endTime: Long,
    var status: LiveSTATUS,
    val createTime: Long,
    val playAddress: String?,
    val isStation: Boolean,
    val viewCount: Int,
    val praiseCount: Int,
    var commentCount: Int,
    var canReward: Boolean,
    var isComment: Boolean,
    var canBulletScreen: Boolean,
    val updateTime: Long,
    val description: String,

    var isCollect: Boolean,

    val iPraise: Boolean,

    val commentVOs: ArrayList<CommentVO>,
) : Serializable,
    IDetailInitializeVO,
    ICommentAble,
    ICollectionAble,
    IGsyVideoVO,
    IRewardAble,
    IShareAble,
    IDetailBasicData,
    IKSYVideoLiveData {

    override fun getIDetailBasicDataTitle(): String
        = title
    /**
     * Builds the description from the start and end times, each formatted as YYYYMMDD_HHMM and
     * filled into a string resource.
     */
    override fun getIDetailBasicDataDesc(): String
        = CApplication.self.getString(
            R.string.video_live_title_desc,
            startTime.date(DateFormatKEY.YYYYMMDD_HHMM),
            endTime.date(DateFormatKEY.YYYYMMDD_HHMM))
    override fun getIDetailBasicHtmlStr(): String?
        = htmlContent

    /**
     * Reward data needs both canReward and a running status; a finished or not-yet-started live
     * gives null even when rewards are allowed.
     */
    override fun getIRewardAbleData(): RewardAbleData?
        = if (!canReward) {
            null
        } else {
            when (status) {
                LiveSTATUS.running -> RewardAbleData(
                    id = id,
                    type = ModuleTypeENUM.live,
                )

                else -> null
            }
        }

    /**
     * The cover URL is null when there is no cover record.
     */
    override val iShareAbleData: ShareAbleData
        get() = ShareAbleData(id, ModuleTypeENUM.live, title, description, coverVO?.previewURL)

    /**
     * 视频地址
     */
    val videoURL: String?
        get() {
            val address = playAddress ?: return null
            // An address containing "fileUUID" is returned unchanged, with no encoding.
            if (address.indexOf("fileUUID") >= 0) return address
            // only the file name part gets URL-encoded; a query string after it is kept as it is
            val end = address.indexOf("?").let { if (it < 0) address.length else it }
            // The backward search starts at end, so a "/" inside the query is never used; for
            // "a/b/c.mp4?x=1/2" end is 9, the last "/" before it is at 3, pos is 4 and the name is
            // "c.mp4".
            val pos = address.lastIndexOf("/", end) + 1
            // With no "/" pos is 0, and the whole address is treated as the file name and encoded.
            // Example: ".../v/my clip.mp4" becomes ".../v/my%20clip.mp4", because a space is
            // written as "%20".
            val name = address.substring(pos, end)
            // URLEncoder uses form encoding, so a space becomes "+" and a literal "+" becomes
            // "%2B" first; the replace then changes only what were spaces.
            return address.substring(0, pos) + URLEncoder.encode(name, "UTF-8").replace("+", "%20") + address.substring(end)
        }

    override fun getIDetailID(): Long
        = id

    override fun getIDetailTypeENUM(): ModuleTypeENUM
        = ModuleTypeENUM.live

    override fun getIDetailTitle(): String
        = title

    override fun getIDetailSubtitle(): String?
        = this.subTitle

    override fun getIDetailEditor(): String
        = createUserName

    override fun getIDetailCreateTime(): Long
        = createTime

    override fun getIDetailVisitNUM(): Int
        = viewCount

    override fun getIDetailVideoURL(): String?
        {
            // Same steps as videoURL, so both give the same result for the same address and must
            // be changed together.
            val address = playAddress ?: return null
            if (address.indexOf("fileUUID") >= 0) return address
            val end = address.indexOf("?").let { if (it < 0) address.length else it }
            val pos = address.lastIndexOf("/", end) + 1
            val name = address.substring(pos, end)
            return address.substring(0, pos) + URLEncoder.encode(name, "UTF-8").replace("+", "%20") + address.substring(end)
        }

    override fun getIDetailHTML(): String?
        = htmlContent

    /**
     * The detail screen uses this same object as its comment, collection and share target, so the
     * counts and flags it changes land here.
     */
    override fun getIDetailCommentAble(): ICommentAble
        = this

    override fun getIDetailCollectionAble(): ICollectionAble
        = this

    override fun getIDetailShareAble(): IShareAble
        = this
    override val iCommentAbleID: Long
        get() = id

    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.live

    /**
     * Writes go to commentCount, so the record itself holds the updated count after a comment is
     * posted.
     */
    override var iCommentCount: Int
        get() = commentCount
        set(value) {
            commentCount = value
        }

    /**
     * Reads isComment, which toUpdateSettingData can switch while the screen is open.
     */
    override val iCommentAbleCan: Boolean
        get() = this@VideoLiveDetailVO.isComment

    /**
     * Returns commentVOs itself, not a copy, so adding to it changes this record's list.
     */
    override val iCommentAbleChildLIST: ArrayList<CommentVO>
        get() = commentVOs

    override val iCollectionAbleId: Long
        get() = id

    override val iCollectionAbleType: ModuleTypeENUM
        get() = ModuleTypeENUM.live

    override var iCollectionAbleEd: Boolean
        get() = isCollect
        set(value) {
            isCollect = value
        }

    override val iComplaintAbleID: Long
        get() = id

    override val iComplaintAbleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.live

    /**
     * Gives a player key such as "live_42" for id 42.
     */
    override val iKSYVideoKey: String
        get() = "${ModuleTypeENUM.live.name}_${id}"

    override val iKSYVideoTitle: String
        get() = title

    override val iKSYVideoURL: String?
        get() = videoURL

    /**
     * Converts between the two status enums; a set status is stored in status, so reward data and
     * iGsyVideoLiveIng follow it.
     */
    override var iKSYVideoLiveStatus: KSYVideoLiveStatus
        get() = status.convert()
        set(value) {
            status = LiveSTATUS.convert(value)
        }

    /**
     * Posts a barrage for this live; on success nothing happens, and on failure a short toast is
     * shown.
     */
    override fun iKSYVideoBarrageSend(
        context: Context,
        message: String,
        fontSize: Int,
        color: String,
        position: Long?,
    ) {
        loader(context, "LIVE.VIDEO.BARRAGE") { helper ->
            helper.params {
                long_(id)
                // As in iGsyVideoBarragePostFun: the live id, then the content as a bean, then the
                // position.
                bean(BarrageSendData.create(message, fontSize, color, position))
                longI(position)
            }.failed { _, _ ->
                Toast.makeText(
                    context,
                    R.string.barrage_toast_post_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }
                .request()
        }
    }

    /**
     * Events for any other live id are ignored; the current flags are logged before they are
     * overwritten.
     */
    fun toUpdateSettingData(event: LiveSettingUpdateEvent){
        if (this.id != event.liveId) return
        LogUtil.e(
            "VideoLiveDetailVO::toUpdateSettingData ${event.setting}, ${isComment}, ${canReward}, $canBulletScreen"
        )
       // The three flags are replaced from the event's values, which changes what iCommentAbleCan,
       // iGsyVideoAwardAble and iGsyVideoBarrageAble report.
       this.isComment = event.isCommentAble()
        this.canReward =  event.isRewardAble()
        this.canBulletScreen =  event.isBarrageAble()
    }

    override val iGsyVideoAwardAble: Boolean
        get() = canReward

    override val iGsyVideoBarrageAble: Boolean
        get() = canBulletScreen

    override val iGsyVideoUrl: String?
        get() = videoURL

    /**
     * Sends the same request as iKSYVideoBarrageSend, with the same parameter order, but the
     * position here is never null.
     */
    override fun iGsyVideoBarragePostFun(
        context: Context,
        position: Long,
        message: String,
        size: Int,
        color: String,
    ) {
        loader(context, "LIVE.VIDEO.BARRAGE") { helper ->
            helper.params {
                long_(id)
                bean(BarrageSendData.create(message, size, color, position))
                longI(position)
            }
                .failed { _, _ ->
                    Toast.makeText(context, R.string.barrage_toast_post_failed, Toast.LENGTH_SHORT)
                        .show()
                }
                .request()
        }
    }

    /**
     * True only while the status is running; every other status gives false.
     */
    override val iGsyVideoLiveIng: Boolean
        get() = when (status) {
            LiveSTATUS.running -> true
            else -> false
        }


    companion object {


        /**
         * Loads the detail and hands it to the callback as an IDetailInitializeVO, or hands null
         * when the request fails.
         */
        fun request(
            context: Context?,
            liveId: Long,
            title: String,
            callback: (IDetailInitializeVO?)->Unit
        ) {
            Log.e("LiveDetailSQL", "LiveDetail.network")
            // A null context returns before any request, so the callback is never called at all;
            // the log line above still runs.
            context ?: return
            loader(context,"LIVE.VIDEO.DETAIL"){ helper ->
                helper
                    .params { long_(liveId) }
                    .failed { _, _ ->
                        Log.e("LiveDetailSQL", "LiveDetail.network.failed")
                        callback(null)
                    }
                    .completion{
                        callback(it.beanAny())
                    }
                    .request()
            }
        }

    /**
     * Uses the same endpoint as request, but the callback takes VideoLiveDetailVO and nothing is
     * logged; a null context again leaves the callback uncalled.
     */
    fun detail(context: Context?, liveId: Long, callback: (VideoLiveDetailVO?)->Unit) {
        context ?: return
        loader(context,"LIVE.VIDEO.DETAIL"){ helper ->
            helper
                .params { long_(liveId) }
                .failed { _, _ ->
                    callback(null)
                }
                .completion{
                    callback(it.beanAny())
                }
                .request()
        }
    }
    }

    /**
     * Always null: a live record has no source text.
     */
    override fun getIDetailSourceSTR(): String?
        = null
}
