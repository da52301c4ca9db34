/*
 * Represents one news item in the news-making list and connects it to the HTML editor, the
 * approval flow, the detail preview and the status-reset flow through the interfaces it
 * implements. Most interface properties read or write the constructor fields, so approval code
 * that changes status, isComment, viewScore or commentScore changes this object directly. Each
 * network action goes through context.loader with a route key, parameters, and completion and
 * failed callbacks. On success these actions update local fields and post an EventBus event so
 * listening screens can refresh. Navigation passes this object inside a Bundle, which is why it
 * implements Serializable.
 */
package com.talralio.mediapro.module.news.making.data

import android.content.Context
import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.approval.enums.ApprovalSetupENUM
import com.talralio.mediapro.core.approval.enums.ApprovalTypeENUM
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.core.html.data.HtmlEditDetailVO
import com.talralio.mediapro.core.html.events.NewsUndoSuccessEvent
import com.talralio.mediapro.core.html.interfaces.IHtmlEditBasicVO
import com.talralio.mediapro.core.network.*
import com.talralio.mediapro.core.platform.Platform
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.detail.events.DetailRequestedEvent
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.news.channel.data.NewsDetailDataV3
import com.talralio.mediapro.module.news.making.enum_.NewsBasicEditENUM
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.personal.data.Form
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.module.videoLive.personal.events.ApprovalEvent
import com.alribex.library.anko.*
import com.alribex.library.app.*
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

/**
 * Gson fills newsId from the JSON key "id". Status, the scores, isComment and approvalForm are var
 * because the approval, undo and reset flows change them in place.
 */
data class NewsMakingVO(
    @SerializedName("id")
    val newsId: Long,
    val columnId: Long,
    val columnName: String,
    val title: String,
    val subTitle: String?,
    val keywords: String?,
    val author: String,
    val sourceId: Long,
    val source: String,
    val channelId: Long,
    val channel: String,
    val coverUrl: String?,
    val cover: String?,
    val createTime: Long,
    val updateTime: Long,
    var status: ContentStatusENUM,

    val summary: String?,

    var viewScore: Int,
    var commentScore: Int,
    var isComment: ApprovalSetupENUM,
    var approvalForm: Form?

) : Serializable, IHtmlEditBasicVO, IDetailRequestVO {
    override val iHtmlEditModuleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.news
    override val iHtmlEditID: Long
        get() = newsId
    override val iHtmlEditTitle: String
        get() = title
    /**
     * The editor's key data is the whole record, not just its id.
     */
    override val iHtmlEditKeyData: Any
        get() = this
    override val iHtmlEditSaveKEY: String
        get() = ""

    /**
     * The bundle carries this record plus a NewsDetailDataV3 built from it and the optional edited
     * detail. The method does not navigate; it passes the route and the bundle to the caller.
     */
    override fun toPreviewHtmlData(detail: HtmlEditDetailVO?, callback: (routePath: String, bundle: Bundle) -> Unit) {
        val bundle = Bundle()
        bundle.serializable(this)
        // Inside apply, this is the NewsDetailDataV3, so serializableI stores the detail data
        // rather than the record.
        NewsDetailDataV3.create(this,detail).apply {
            bundle.serializableI(this)
            callback("APP.ROUTE.DETAIL.ACTIVITY_II",bundle)
        }
    }

    override fun iHtmlEditStatusResetFun(context: Context) {
        LogUtil.e("NewsMakingVO::iHtmlEditStatusResetFun")
    }

    override val iApprovalDataID: Long
        get() = newsId
    /**
     * Writes go straight to status, so a status set by approval code is what the list reads
     * afterwards.
     */
    override var iApprovalDataStatus: ContentStatusENUM
        get() = this.status
        set(value) {
            this.status = value
        }
    /**
     * The list is rebuilt on every read. With scoring enabled it holds four items; without scoring
     * it holds only the comment switch and the grade.
     */
    override val iApprovalTypeList: List<ApprovalTypeENUM>
        get() {
            return if(Platform.isScoreAble){
                arrayListOf(ApprovalTypeENUM.COMMENT_SWITCH, ApprovalTypeENUM.COMMENT_SCORE, ApprovalTypeENUM.VIEW_SCORE, ApprovalTypeENUM.GRADE)
            }else{
                arrayListOf(ApprovalTypeENUM.COMMENT_SWITCH, ApprovalTypeENUM.GRADE)
            }
        }
    override var iApprovalCommentENUM: ApprovalSetupENUM
        get() = this.isComment
        set(value) {
            this.isComment = value
        }
    override var iApprovalViewScoreVal: Int
        get() = this.viewScore
        set(value) {
            this.viewScore = value
        }
    override var iApprovalCommentScoreVal: Int
        get() = this.commentScore
        set(value) {
            this.commentScore = value
        }
    /**
     * Unlike the properties above, grade, reward and barrage are not tied to constructor fields.
     * They start at 0 and off3.
     */
    override var iApprovalGradeLevelVal: Int = 0
    override var iApprovalRewardENUM: ApprovalSetupENUM = ApprovalSetupENUM.off3
    override var iApprovalBarrageENUM: ApprovalSetupENUM = ApprovalSetupENUM.off3

    /**
     * The whole record is sent as the request bean. On success, the server's message is shown if
     * it exists, otherwise the default success text. ApprovalEvent then carries data.news from the
     * response, not this object.
     */
    override fun iApprovalSubmitFun(context: Context) {
        context?.loader(R.string.video_live_approval_submit_ing,"NEWS.MAKING.APPROVAL_SUBMIT"){
            it.params {
                bean(this@NewsMakingVO)
            }.failed { _, result ->
                LogUtil.e("提交审批失败 describe: ${result.toast} describe: ${result.describe}")
                context.tip(result.message())
            }.completion {
                val data = it.bean<NewsApprovalCallbackData>()
                if(data.message!=null){
                    context.toast(data.message!!)
                }else{
                    context.toast(R.string.approval_toast_submit_success)
                }
                EventBus.getDefault().post(ApprovalEvent(data.news))
            }.request()
        }
    }

    /**
     * Undo needs an approval form. Without one, the method shows a toast with the title and
     * returns before any dialog opens.
     */
    override fun iApprovalUndoFunc(context: Context, from: ApprovalResetENUM) {
        val form = approvalForm ?: run {
            context?.let { ctx ->
                ctx.toast(ctx.getString(R.string.news_edit_toast_undo_form_null,title))
            }
            return
        }
        context?.dialog {
            setTitle(R.string.k_alert_title)
            setMessage(context.getString(R.string.video_live_approval_undo_tip,title,status.text))
            setNegativeButton(R.string.k_alert_negative_text)
            setPositiveButton(R.string.video_live_approval_undo_text){ _, _, _ ->
                this.delay(200) {
                    context.loader(R.string.news_edit_approval_undoing, "AppNETWORK.VIDEO_LIVE.UNDO") {
                        it.params {
                            long(form.id)
                        }.completion {
                            // The form is cleared and the status set to cancelled before
                            // NewsUndoSuccessEvent is posted, so listeners see the updated state.
                            // On failure neither field changes.
                            approvalForm = null
                            status = ContentStatusENUM.cancelled
                            EventBus.getDefault().post(NewsUndoSuccessEvent(this@NewsMakingVO))
                            context.toast(R.string.news_making_undo_success)
                        }.failed { _, _ ->
                            context.toast(R.string.news_making_undo_failed)
                        }.request()
                    }
                }
            }
        }?.show()
    }
    /**
     * For news, only the comment option can be opened during approval. Reward and barrage are
     * fixed to false.
     */
    override val iApprovalRewardOpenCan: Boolean
        get() = false

    override val iApprovalCommentOpenCan: Boolean
        get() = true

    override val iApprovalBarrageOpenCan: Boolean
        get() = false

    override fun getIDetailRequestTitle(): String =
        title
    override fun getIDetailRequestID(): Long =
        newsId
    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM =
        ModuleTypeENUM.news
    override fun getIDetailRequestIsSpecial(): Boolean =
        true
    /**
     * Loads the saved HTML for this news by id and module type name. After a 200 ms delay it posts
     * DetailRequestedEvent with the detail data built from the loaded HTML.
     */
    override fun iDetailRequestPreviewData(context: Context) {
        context?.loader("AppNETWORK.HTML.OBTAIN"){
            it.params {
                long(iHtmlEditID)
                string(iHtmlEditModuleTypeENUM.name)
            }.completion { result->
                val vo =  result.bean<HtmlEditDetailVO>()
                LogUtil.e("NewsMakingVO::iDetailRequestPreviewData completion html: $vo")
                this@NewsMakingVO.delay(200) {
                    EventBus.getDefault().post(DetailRequestedEvent(
                        getIDetailRequestTypeENUM(), getIDetailRequestID(), Bundle().apply {
                                serializable(NewsDetailDataV3.create(this@NewsMakingVO,vo))
                        }
                    ))
                }
            }.failed { _,_ ->
                LogUtil.e("NewsMakingVO::iDetailRequestPreviewData failed")
                // On failure the event is still posted after the same delay, with an empty Bundle.
                // The receiver gets a reply but no detail data.
                this@NewsMakingVO.delay(200) {
                    EventBus.getDefault().post(DetailRequestedEvent(getIDetailRequestTypeENUM(), getIDetailRequestID(), Bundle()
                    ))
                }
            }.request()
        }
    }
    override fun getIStatusResetAbleDataID(): Long =
        newsId
    override fun getIStatusResetAbleDataModuleTypeENUM(): ModuleTypeENUM =
        ModuleTypeENUM.news
    override fun getIStatusResetAbleDataStatusTypeENUM(): ContentStatusENUM =
        status
    override fun setIStatusResetAbleDataStatusTypeENUM(value: ContentStatusENUM) {
            this.status = value
        }
    override fun iStatusResetFunc(context: Context, next: EditStatusNextTypeENUM, reseted: () -> Unit) {
        // The dialog text depends on the next step. FOR_NONE and FOR_RE_SUBMIT have their own
        // texts, and every other value shares the re-edit tip. Each text includes the current
        // status text.
        val content = when(next){
            EditStatusNextTypeENUM.FOR_NONE->context.getString(R.string.news_making_reedit_for_none_tip,status.text)
            EditStatusNextTypeENUM.FOR_RE_SUBMIT->context.getString(R.string.news_making_re_approval_tip,status.text)
            else-> context.getString(R.string.news_making_reedit_tip,status.text)
        }
        context.dialog{
            setTitle(R.string.k_alert_title)
            setMessage(content)
            setPositiveButton(R.string.news_making_reset_status_text){ _, _, _ ->
                context.doAsync {
                    Thread.sleep(200)
                    uiThread {
                        context.loader(R.string.news_making_reset_status_loading, "NEWS.MAKING.EDIT_STATUS"){
                            it.params {
                                long(newsId)
                                string(ContentStatusENUM.editing.name)
                            }.failed { _, _ ->
                                context.toast(R.string.news_making_reset_status_failed)
                            }.completion {
                                // The local status becomes editing only after the server accepts
                                // the change. reseted runs after that, so the caller sees the new
                                // status. On failure the status is left as it was.
                                setIStatusResetAbleDataStatusTypeENUM(ContentStatusENUM.editing)
                                reseted()
                            }.request()
                        }
                    }
                }
            }
            setNegativeButton(R.string.k_alert_negative_text)
        }.show()
    }
    override fun iStatusResetAbleToEditBasicFunc() {
        // Opens the basic edit screen in Edit mode, with this record as the second serializable
        // extra.
        toOpenActivity("APP.ROUTE.NEWS.MAKING.BASIC.ACTIVITY"){
            serializable(NewsBasicEditENUM.Edit)
            serializableII(this@NewsMakingVO)
        }
    }
    override fun iStatusResetAbleToEditHtmlFunc() {
        // Opens the HTML editor with the title string resource id and this record. Because
        // iHtmlEditKeyData is the record, the editor works on this object.
        toOpenActivity("APP.ROUTE.HTML.EDIT.ACTIVITY"){
            int(R.string.news_edit_content_title)
            serializable(this@NewsMakingVO)
        }
    }
}
