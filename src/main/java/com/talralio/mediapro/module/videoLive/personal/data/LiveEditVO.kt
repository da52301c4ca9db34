/*
 * Holds one editable live-stream record and exposes the same mutable fields through several
 * interfaces: HTML content editing, detail preview, the KSY video player, and approval and status
 * reset. There are two preview paths. The local one builds a VideoLiveDetailVO with detail() and
 * passes it in a Bundle, either through a route callback or an EventBus event. The network one
 * loads a preview by id. The approval and status getters and setters read and write the
 * constructor vars directly, so a change made through one interface shows through all the others.
 * Submit, undo and reset go to LiveDataCenter, and iApprovalCollectBefore checks the start and end
 * times before letting collection continue.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.approval.enums.ApprovalSetupENUM
import com.talralio.mediapro.core.approval.enums.ApprovalTypeENUM
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.core.barrage.data.BarrageSendData
import com.talralio.mediapro.core.html.data.HtmlEditDetailVO
import com.talralio.mediapro.core.html.interfaces.IHtmlEditBasicVO
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.platform.Platform
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.detail.events.DetailRequestedEvent
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.data.VideoLiveDetailVO
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.module.videoLive.personal.enums.BasicActionENUM
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.bean
import com.alribex.library.anko.date
import com.alribex.library.anko.int_
import com.alribex.library.anko.longI
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.dialog
import com.alribex.library.ksyplayer.enums.KSYVideoLiveStatus
import com.alribex.library.ksyplayer.interfaces.IKSYVideoLiveData
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.Date

/**
 * Data class, so equals, hashCode and copy cover the constructor fields only;
 * iApprovalGradeLevelVal, declared in the body, is left out of them.
 */
data class LiveEditVO(
    val id: Long,
    var title: String,
    var subTitle: String?,
    var keywords: String,
    var startTime: Long?,
    var endTime: Long?,
    var coverVO: FileSQL?,
    var status: LiveSTATUS,
    var pushAddress: String?,
    var playAddress: String?,
    var liveAddress: String?,
    val isStation: Boolean,
    val posterVO: FileSQL?,
    val viewCount: Int,
    val praiseCount: Int,
    val commentCount: Int,
    var canReward: ApprovalSetupENUM,
    var isComment: ApprovalSetupENUM,
    var canBulletScreen: ApprovalSetupENUM,
    var viewScore: Int,
    var commentScore: Int,
    val createTime: Long,
    var updateTime: Long,
    var description: String?,
    val createUserName: String,
    val updateUserName: String,
    val column: ColumnVO?,
    var form: Form?,
    var htmlContent: String?
) : IHtmlEditBasicVO, Serializable, IDetailRequestVO, IKSYVideoLiveData {
    fun getDesc(): String {
        // A local copy is needed so the null check can smart-cast the mutable property for the
        // return.
        val description = description
        return if (description.isNullOrEmpty()) CApplication.self.getString(R.string.describe_none) else description
    }

    /**
     * Picks one of three strings. If both times are set, it shows a formatted range. If only
     * startTime is set, it uses the no-end-time text. If startTime is null, it uses the no-time
     * text even when endTime is set.
     */
    val time: String
        get() {
            startTime?.let { start ->
                endTime?.let { end ->
                    return CApplication.self.getString(
                        R.string.personal_video_live_time,
                        start.date(DateFormatKEY.YYYYMMDD_HHMM),
                        end.date(DateFormatKEY.YYYYMMDD_HHMM)
                    )
                } ?: let {
                    return CApplication.self.getString(R.string.personal_video_live_empty_end_time,start.date(DateFormatKEY.YYYYMMDD_HHMM))
                }
            } ?: let {
                return CApplication.self.getString(R.string.personal_video_live_empty_time)
            }
        }

    override val iHtmlEditID: Long
        get() = id

    override val iHtmlEditModuleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.live

    override val iHtmlEditTitle: String
        get() = title

    /**
     * The edit key is the record itself, so the editor carries the whole object rather than just
     * the id.
     */
    override val iHtmlEditKeyData: Any
        get() = this

    override val iHtmlEditSaveKEY: String
        get() = "AppNETWORK.HTML.SAVE"

    /**
     * The Bundle carries three things: this record, a detail whose htmlContent comes from the
     * editor's detail when given, and the inner route string. The callback then receives the outer
     * detail-activity route together with that Bundle.
     */
    override fun toPreviewHtmlData(
        detail: HtmlEditDetailVO?,
        callback: (route: String, bundle: Bundle) -> Unit
    ) {
        Bundle().also {
            it.serializable(this@LiveEditVO)
            it.serializableI(detail(detail))
            it.stringIII("APP.ROUTE.VIDEO_LIVE.DETAIL2023")
        }.also { callback.invoke("APP.ROUTE.DETAIL.ACTIVITY", it) }
    }

    /**
     * Unlike toPreviewHtmlData, this builds the detail with no editor HTML, so the stored
     * htmlContent is used. It also posts ID 0 from getIDetailRequestID.
     */
    override fun iDetailRequestPreviewData(context: Context) {
        EventBus.getDefault().post(
            DetailRequestedEvent(
                getIDetailRequestTypeENUM(),
                getIDetailRequestID(),
                Bundle().also {
                    it.serializable(detail())
                }
            )
        )
    }


    /**
     * Maps nullable edit fields to the detail model's defaults. Null times become 0L, a null
     * ApprovalSetupENUM.value becomes false, and a null description becomes "". columnId is fixed
     * at 0, and the trailing positional arguments are two false flags and an empty comment list.
     */
    private fun detail(html: HtmlEditDetailVO? = null): VideoLiveDetailVO = VideoLiveDetailVO(
        id = id,
        columnId = 0L,
        createUserName = createUserName,
        title = title,
        subTitle = subTitle,
        coverVO = coverVO,
        htmlContent = html?.html ?: htmlContent,
        startTime = startTime ?: 0L,
        endTime = endTime ?: 0L,
        status = status,
        createTime = createTime,
        playAddress = playAddress,
        isStation = isStation,
        viewCount = viewCount,
        praiseCount = praiseCount,
        commentCount = commentCount,
        canReward = canReward.value ?: false,
        isComment = isComment.value ?: false,
        canBulletScreen = canBulletScreen.value ?: false,
        updateTime = updateTime,
        description = description ?: "",
        false,
        false,
        arrayListOf<CommentVO>(),
    )


    override fun getIDetailRequestTitle(): String = title

    /**
     * Returns 0 rather than id; the network preview below is the path that sends id.
     */
    override fun getIDetailRequestID(): Long = 0L

    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM = ModuleTypeENUM.live

    override fun getIDetailRequestIsSpecial(): Boolean = true

    override fun iDetailRequestNetworkDataInSpecial(
        context: Context,
        complete: (result: IDetailInitializeVO?) -> Unit
    ) {
        // Sends id as the only parameter. On success the parsed body, which may be null, is passed
        // to complete; on failure, complete receives null.
        context.loader("AppNETWORK.VIDEO_LIVE.PREVIEW") { helper ->
            helper.params {
                long_(id)
            }.completion {
                complete(it.bean<VideoLiveDetailVO?>())
            }.failed { _, _ ->
                complete(null)
            }.request()
        }
    }

    /**
     * Combines the module type name with the id, so id 42 gives "live_42".
     */
    override val iKSYVideoKey: String
        get() =
        "${ModuleTypeENUM.live.name}_${id}"

    /**
     * Reading converts LiveSTATUS to the player's status, and writing converts back and replaces
     * status.
     */
    override var iKSYVideoLiveStatus: KSYVideoLiveStatus
        get() = status.convert()
        set(value) { status = LiveSTATUS.convert(value) }

    override val iKSYVideoTitle: String
        get() = title

    /**
     * The player uses liveAddress, not playAddress or pushAddress.
     */
    override val iKSYVideoURL: String?
        get() = liveAddress

    override fun iKSYVideoBarrageSend(
        context: Context,
        message: String,
        fontSize: Int,
        color: String,
        position: Long?
    ) {
        // Sends id, the barrage payload, and position again as a separate parameter. Only failure
        // is handled, by showing a toast; success shows nothing.
        context.loader("LIVE.VIDEO.BARRAGE") { helper ->
            helper.params {
                long_(id)
                bean(
                    BarrageSendData.create(
                        message = message,
                        fontSize = fontSize,
                        color = color,
                        position = position
                    )
                )
                longI(position)
            }.failed { _, _ ->
                Toast.makeText(context,R.string.barrage_toast_post_failed,Toast.LENGTH_SHORT)
                    .show()
            }.request()
        }
    }

    /**
     * [IStatusResetAbleData]
     * [IApprovalData]
     * */
    override fun getIStatusResetAbleDataID(): Long = id

    override fun getIStatusResetAbleDataModuleTypeENUM(): ModuleTypeENUM = ModuleTypeENUM.live

    override fun getIStatusResetAbleDataStatusTypeENUM(): ContentStatusENUM =
        ContentStatusENUM.convert(status)

    override val iApprovalDataID: Long
        get() = id
    override var iApprovalRewardENUM: ApprovalSetupENUM
        get() = canReward
        set(value) { this.canReward = value }

    override val iApprovalRewardOpenCan: Boolean
        get() =
        /**
         * 有栏目审核处理和无栏目审核处理分别是两种情况
         * */
        if ((column?.roleIds ?: intArrayOf()).isNotEmpty())
            /**
             * Example: with canReward at off2, a column whose roleIds is [3] gives true, while a
             * null column or an empty roleIds gives false.
             */
            canReward !in arrayOf(ApprovalSetupENUM.off1)
        else
            canReward !in arrayOf(ApprovalSetupENUM.off1, ApprovalSetupENUM.off2)

    override var iApprovalBarrageENUM: ApprovalSetupENUM
        get() = canBulletScreen
        set(value) { this.canBulletScreen = value }

    override val iApprovalBarrageOpenCan: Boolean
        get() =
        if ((column?.roleIds ?: intArrayOf()).isNotEmpty())
            canBulletScreen !in arrayOf(ApprovalSetupENUM.off1)
        else
            canBulletScreen !in arrayOf(ApprovalSetupENUM.off1, ApprovalSetupENUM.off2)

    override var iApprovalCommentENUM: ApprovalSetupENUM
        get() = isComment
        set(value) { this.isComment = value }

    override val iApprovalCommentOpenCan: Boolean
        get() =
        if ((column?.roleIds ?: intArrayOf()).isNotEmpty())
            isComment !in arrayOf(ApprovalSetupENUM.off1)
        else
            isComment !in arrayOf(ApprovalSetupENUM.off1, ApprovalSetupENUM.off2)

    override var iApprovalCommentScoreVal: Int
        get() = commentScore
        set(value) { this.commentScore = value }

    override var iApprovalViewScoreVal: Int
        get() = viewScore
        set(value) { this.viewScore = value }

    /**
     * This value is not tied to any constructor field; it starts at 0 each time an instance is
     * constructed.
     */
    override var iApprovalGradeLevelVal: Int = 0

    /**
     * Reads and writes the same status field as getIStatusResetAbleDataStatusTypeENUM and its
     * setter, converting in each direction.
     */
    override var iApprovalDataStatus: ContentStatusENUM
        get() =
        ContentStatusENUM.convert(status)
        set(value) { this.status = LiveSTATUS.convert(value) }

    override val iApprovalTypeList: List<ApprovalTypeENUM>
        get() =
        if (Platform.isScoreAble)
            /**
             * When scoring is enabled every approval type is offered; otherwise only the barrage
             * switch, comment switch and grade types are.
             */
            ApprovalTypeENUM.values().toList()
        else
            arrayListOf(
                ApprovalTypeENUM.BARRAGE_SWITCH,
                ApprovalTypeENUM.COMMENT_SWITCH,
                ApprovalTypeENUM.GRADE
            )

    override fun setIStatusResetAbleDataStatusTypeENUM(value: ContentStatusENUM) {
        this.status = LiveSTATUS.convert(value)
    }

    override fun iApprovalCollectBefore(context: Context?, callback: () -> Unit) {
        // Missing times are checked first, so a null start with a past end still shows the
        // empty-time message. Example: an end time one hour ago gives the end-behind-current
        // message with that end formatted.
        val errorStr = if (
            startTime == null ||
            endTime == null
        )
            CApplication.self.getString(R.string.video_live_time_can_not_empty, title)
        else
            if (
            endTime!! < Date().time
            )
                CApplication.self.getString(
                    R.string.video_live_end_time_behind_current,
                    title,
                    endTime!!.date(DateFormatKEY.YYYYMMDD_HHMM)
                )
            else
                null
        // When validation passes, the callback runs at once and no dialog appears.
        if (errorStr == null) {
            callback.invoke()
            return
        }
        // With a null context, no dialog is built and the callback is not called. The positive
        // button sends the user to the basic edit screen to fix the times.
        context?.dialog {
            setTitle(R.string.k_alert_title)
            setMessage(errorStr)
            setPositiveButton(R.string.video_live_to_edit_basic) { _, _, _ ->
                iStatusResetAbleToEditBasicFunc()
            }
            setNegativeButton(R.string.k_alert_negative_text)
        }?.show()
    }

    override fun iApprovalSubmitFun(context: Context) {
        LiveDataCenter.approval(context, this)
    }

    override fun iApprovalUndoFunc(context: Context, from: ApprovalResetENUM) {
        // The from argument is not forwarded; undo receives only the context and this record.
        LiveDataCenter.undo(context, this)
    }

    override fun iHtmlEditStatusResetFun(context: Context) {
        // Resetting from the HTML editor always passes FROM_DETAIL as the reset source.
        LiveDataCenter.reset(context, this, ApprovalResetENUM.FROM_DETAIL)
    }

    override fun iStatusResetFunc(
        context: Context,
        next: EditStatusNextTypeENUM,
        reseted: () -> Unit
    ) {
        // The next value is forwarded unchanged to LiveDataCenter.reset.
        LiveDataCenter.reset(context, this, next)
    }

    override fun iStatusResetAbleToEditBasicFunc() {
        // Opens the create screen in EDIT mode, seeded with a LiveSimpleVO built from this record.
        toOpenActivity(
            "APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.ACTIVITY"
        ) {
            serializable(BasicActionENUM.EDIT)
            serializableI(LiveSimpleVO.by(this@LiveEditVO))
        }
    }

    override fun iStatusResetAbleToEditHtmlFunc() {
        toOpenActivity(
            "APP.ROUTE.HTML.EDIT.ACTIVITY",
            Bundle().also {
                it.int_(R.string.video_live_edit_content_title)
                // Inside also, the Bundle is it, so this still refers to the LiveEditVO, which
                // becomes the editor's data alongside the title resource.
                it.serializable(this)
            })
    }
}
