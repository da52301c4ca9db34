/*
 * Extension functions give any IHtmlEditBasicVO record the load, save and approval steps for its
 * HTML content. The network calls go through context.loader under the keys
 * "AppNETWORK.HTML.OBTAIN" and "AppNETWORK.HTML.SAVE", and results come back as EventBus events
 * posted inside delay(200). Two companion maps shared by all records, keyed by iHtmlEditUUID, hold
 * the last loaded detail and the request state. Because of them, toObtainData does not start a
 * second request for a key while one is running, and it answers later calls from the cache.
 * toApprovalData may go through toSaveData first, and a successful save with approval set then
 * calls iApprovalCollectData.
 */
package com.talralio.mediapro.core.html.interfaces

import android.content.Context
import android.os.Bundle

import com.talralio.mediapro.core.approval.interfaces.IApprovalData
import com.talralio.mediapro.core.enums.RequestStateENUM
import com.talralio.mediapro.core.html.data.HtmlEditDetailVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

import java.io.Serializable
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.toast
import com.talralio.mediapro.core.approval.interfaces.iApprovalCollectData
import com.talralio.mediapro.core.html.events.HtmlEditObtainEvent
import com.talralio.mediapro.core.html.events.HtmlEditSavedEvent
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.alribex.library.anko.bean
import com.alribex.library.anko.delay
import com.alribex.library.anko.list
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.app.dialog
import org.greenrobot.eventbus.EventBus
import java.util.regex.Matcher
import java.util.regex.Pattern

interface IHtmlEditBasicVO : IApprovalData, Serializable {
    /**
     * 0、预览html页面
     */
    fun toPreviewHtmlData(detail: HtmlEditDetailVO?, callback: (html: String, data: Bundle) -> Unit)

    /**
     * Sent as rootId in both requests and forms the numeric part of iHtmlEditUUID.
     */
    val iHtmlEditID: Long
    val iHtmlEditTitle: String //标题
    val iHtmlEditKeyData: Any
    val iHtmlEditSaveKEY: String //保存用的KEY
    /**
     * Its name is sent as rootType and forms the prefix of iHtmlEditUUID.
     */
    val iHtmlEditModuleTypeENUM: ModuleTypeENUM

    fun iHtmlEditStatusResetFun(context: Context)

    companion object {
        // Detail cache shared by every record, keyed by iHtmlEditUUID; written by toObtainData and
        // read back for REQUEST_SUCCESS answers and after a save.
        internal val mDetailMap: MutableMap<String, HtmlEditDetailVO> = mutableMapOf()
        // Request state per iHtmlEditUUID; a key with no entry counts as REQUEST_WAITING.
        internal val mStatusMap: MutableMap<String, RequestStateENUM> = mutableMapOf()
    }
}

fun IHtmlEditBasicVO.toApprovalData(context: Context?, detail: HtmlEditDetailVO?) {
    // A null or non-local detail needs no save, so approval data is collected at once.
    if (detail == null || !detail.isLocalData) {
        iApprovalCollectData(context)
        return
    }

    val alertDialog = context?.dialog {
        setTitle(R.string.k_alert_title)
        setMessage(R.string.html_edit_approval_tip)
        setNegativeButton(R.string.k_alert_negative_text)
        // Saves with approval = true, so after a successful save toSaveData calls
        // iApprovalCollectData instead of showing the success toast.
        setPositiveButton(R.string.html_edit_approval_tip_positive) { _, _, _ ->
            delay(200) {
                this@toApprovalData.toSaveData(context, detail, true)
            }
        }
    }?.create()
    alertDialog?.show()
    // getButton is read after show(), since an AlertDialog has no buttons before it is shown.
    alertDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.GRAY)
}

fun IHtmlEditBasicVO.toSaveData(
    context: Context?,
    detail: HtmlEditDetailVO?,
    approval: Boolean = false
) =
    context?.let {
        // return@let yields Unit rather than null, so the trailing elvis does not post a second
        // failed event.
        if (detail == null) {
            EventBus.getDefault().post(HtmlEditSavedEvent(false))
            return@let
        }
        // UUIDs are taken from the HTML before the base URL is stripped; only the fileUUID query
        // value is read, so the prefix does not change them.
        val fileUUIDs = toFilterFileUUIDs(detail.html)
        // Turns absolute download links into relative ones, e.g. Url.baseURL() +
        // "file/download?fileUUID=x" becomes "file/download?fileUUID=x".
        val html = detail.html.replace(Url.baseURL() + "file/download", "file/download")
        LogUtil.e("IHtmlEditBasicVO fileUUIDs=${fileUUIDs}, html=${html}")
        context.loader(
            context.getString(R.string.html_data_save_ing, iHtmlEditTitle),
            "AppNETWORK.HTML.SAVE"
        ) { helper ->

                helper.params {
                    // Written in the order bean, string, stringI, list; HtmlLoader.toSaveHtmlData
                    // reads them back with bean, string, stringAnyI and list.
                    this.bean(this@toSaveData)
                    this.string(html)
                    this.stringI(null)
                    this.list(fileUUIDs)
                }.completion {
                    // Notifies the cached detail for this key, if one was loaded, through onSaved.
                    IHtmlEditBasicVO.mDetailMap[iHtmlEditUUID]?.onSaved()
                    delay(200) {
                        EventBus.getDefault().post(HtmlEditSavedEvent(true))
                        if (!approval) {
                            context.toast(R.string.html_data_save_success)
                        } else {
                            this@toSaveData.iApprovalCollectData(context)
                        }
                    }
                }.failed { _, _ ->
                    delay(200) {
                        context.toast(R.string.html_data_save_failed)
                        EventBus.getDefault().post(HtmlEditSavedEvent(false))
                    }
                }.request()
            }
    } ?: EventBus.getDefault().post(HtmlEditSavedEvent(false))

fun IHtmlEditBasicVO.toObtainData(context: Context, detail: HtmlEditDetailVO?) {
    LogUtil.e("IHtmlEditBasicVO toObtainData $this")
    // 设置并更新 HTML
    detail?.let {
        // A detail passed in is cached and marked successful, so the when below posts it back as
        // requested without a network call.
        IHtmlEditBasicVO.mDetailMap[iHtmlEditUUID] = it
        IHtmlEditBasicVO.mStatusMap[iHtmlEditUUID] = RequestStateENUM.REQUEST_SUCCESS
    }

    // A missing status counts as REQUEST_WAITING, and it or a failed state starts a request. A running
    // request posts only a running event, so concurrent callers never request twice.
    when (IHtmlEditBasicVO.mStatusMap[iHtmlEditUUID] ?: RequestStateENUM.REQUEST_WAITING) {
        RequestStateENUM.REQUEST_WAITING, RequestStateENUM.REQUEST_FAILED -> {
            IHtmlEditBasicVO.mStatusMap[iHtmlEditUUID] = RequestStateENUM.REQUEST_RUNNING
            context.loader("AppNETWORK.HTML.OBTAIN") { helper ->

                    helper.params {
                        this.long_(iHtmlEditID)
                        this.string(iHtmlEditModuleTypeENUM.name)
                    }.completion {
                        // The state is set before the event is posted, so a call that arrives
                        // before the delayed event still gets the cached answer.
                        IHtmlEditBasicVO.mStatusMap[iHtmlEditUUID] = RequestStateENUM.REQUEST_SUCCESS

                        val detailVO = it.bean<HtmlEditDetailVO>()

                        IHtmlEditBasicVO.mDetailMap[iHtmlEditUUID] = detailVO
                        delay(200) {
                            EventBus.getDefault().post(HtmlEditObtainEvent.requested(iHtmlEditUUID, detailVO))
                        }
                    }.failed { _, _ ->
                        IHtmlEditBasicVO.mStatusMap[iHtmlEditUUID] = RequestStateENUM.REQUEST_FAILED
                        // REQUEST_FAILED lets the next toObtainData call try again.
                        delay(200) {
                            EventBus.getDefault().post(HtmlEditObtainEvent.failed(iHtmlEditUUID))
                        }
                    }.request()
                }
        }
        RequestStateENUM.REQUEST_RUNNING -> {
            EventBus.getDefault().post(HtmlEditObtainEvent.running(iHtmlEditUUID))
        }
        RequestStateENUM.REQUEST_SUCCESS -> {
            // Answered from the cache; the detail can be null if a request succeeded with a body
            // the parser could not use.
            EventBus.getDefault().post(HtmlEditObtainEvent.requested(iHtmlEditUUID, IHtmlEditBasicVO.mDetailMap[iHtmlEditUUID]))
        }
    }
}

/** Collects the "fileUUID" query parameters of all img/video src attributes in the html. */
private fun toFilterFileUUIDs(htmlStr: String?): List<String> {
    if (htmlStr == null) {
        return emptyList()
    }

    val htmlImages = ArrayList<String?>()

    // The first pass keeps whole img and video tags, joined with commas, and the second pass pulls
    // each src value out of them.
    val imgPattern: Pattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE)
    val vPattern: Pattern = Pattern.compile("<video.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE)
    val imgMatcher: Matcher = imgPattern.matcher(htmlStr)
    val vMatcher: Matcher = vPattern.matcher(htmlStr)

    var tempIMG = ""
    var tempVideo = ""
    while (imgMatcher.find()) {
        tempIMG = "$tempIMG,${imgMatcher.group()}"
    }
    while (vMatcher.find()) {
        tempVideo = "$tempVideo,${vMatcher.group()}"
    }

    // The value ends at a quote, a '>' or whitespace, e.g. src="a?fileUUID=ab12" gives
    // a?fileUUID=ab12.
    val srcImgPattern = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)")
    val srcVPattern = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)")

    val srcImgMatcher = srcImgPattern.matcher(tempIMG)
    val srcVMatcher = srcVPattern.matcher(tempVideo)
    while (srcImgMatcher.find()) {
        htmlImages.add(srcImgMatcher.group(1))
    }
    while (srcVMatcher.find()) {
        htmlImages.add(srcVMatcher.group(1))
    }
    // Sources without a fileUUID query parameter are dropped; "a?fileUUID=ab12" yields "ab12".
    return htmlImages.filterNotNull().map {
        Uri.parse(it).getQueryParameter("fileUUID")
    }.filterNotNull()
}

/**
 * Joins the module type name and the ID, e.g. ID 42 under a type named A gives "A_42"; the key for
 * both companion maps and the events.
 */
val IHtmlEditBasicVO.iHtmlEditUUID: String
    get() = iHtmlEditModuleTypeENUM.name + "_" + iHtmlEditID
