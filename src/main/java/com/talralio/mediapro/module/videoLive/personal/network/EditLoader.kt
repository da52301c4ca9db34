/*
 * Turns keyed live-stream requests into HTTP calls and hands the parsed results back through the
 * loader helper. onRequest picks a private handler by its key string. Each handler reads its
 * inputs from the params map and sends a GET, POST, PUT or DELETE to a relative app/ path, along
 * with an anonymous Parser: parse turns the response text into an object with Gson, and completion
 * reports to the helper. Create, basic edit, preview, submit and classify fail the helper when
 * parsing produced null. The delete, status, undo and list handlers complete regardless. The
 * classify request first reads the newest stored column timestamp from the local LitePal database,
 * and saves the fetched list back there.
 */
package com.talralio.mediapro.module.videoLive.personal.network

import com.talralio.mediapro.core.approval.interfaces.IApprovalData
import com.talralio.mediapro.core.data.ColumnClassifySQL
import com.talralio.mediapro.core.data.ColumnClassifyVO
import com.talralio.mediapro.core.data.toSaveSQL
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.data.VideoLiveDetailVO
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.data.LiveApprovalCallback
import com.talralio.mediapro.module.videoLive.personal.data.LiveEditListVO
import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO
import com.talralio.mediapro.module.videoLive.personal.data.LiveSimpleVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.long
import com.alribex.library.anko.string
import com.alribex.library.io.KStringMap
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.litepal.LitePal

/**
 * Loader for the personal live-editing requests; it holds no fields, so each request depends only
 * on the key and params it receives.
 */
class EditLoader : CLoader() {

    /**
     * Keys are matched as exact strings; a key not listed here falls through the when without an
     * else, so no request is made and the helper is neither completed nor failed.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // This is a cast, not a copy, so the handlers read the caller's own map; the cast assumes
        // the caller passed a mutable map.
        val params = params as MutableMap<String, Any?>
        when (key) {

            "AppNETWORK.VIDEO_LIVE.APPROVAL_SUBMIT" -> toSubmitApproval(helper, params)

            "AppNETWORK.VIDEO_LIVE.BASIC_EDIT" -> toSetupBasicData(helper, params)

            "AppNETWORK.VIDEO_LIVE.PERSONAL_LIST" -> toRequestLiveList(helper, params)

            "AppNETWORK.VIDEO_LIVE.SEND_STATUS" -> toSendListStatus(helper, params)

            "AppNETWORK.VIDEO_LIVE.CREATE" -> toCreateVideoLive(helper, params)

            "AppNETWORK.VIDEO_LIVE.DELETE" -> toDeleteVideoLive(helper, params)

            "AppNETWORK.VIDEO_LIVE.PREVIEW" -> toObtainPreviewData(helper, params)

            "AppNETWORK.VIDEO_LIVE.CLASSIFY" -> toRequestClassifyList(helper)

            "AppNETWORK.VIDEO_LIVE.UNDO" -> undo(helper, params)

            "AppNETWORK.VIDEO_LIVE.STATUS_RESET" -> toResetStatus(helper, params)
        }
    }

    /** create live */
    private fun toCreateVideoLive(helper: KLoader.Helper, params: MutableMap<String, Any?>) {
        val vo = params.bean<LiveSimpleVO>()
        // toCreateFileList("file") is evaluated here for the log and again for the request below.
        LogUtil.e("EditLoader fileList: ${vo.toCreateFileList("file")}")

        helper.post(
                "app/live",
                vo.toCreateFileList("file"),
                {
                    // Creation sends columnId and no liveId; the basic-edit request below sends
                    // liveId and no columnId.
                    this["columnId"] = vo.columnId
                    this["title"] = vo.title
                    this["subTitle"] = vo.subTitle
                    this["keywords"] = vo.keywords
                    this["startTime"] = vo.startTime
                    this["endTime"] = vo.endTime
                    this["description"] = vo.description

                    this["liveAddress"] = vo.liveAddress
                },
                object : Parser<LiveEditVO>() {
                    override fun parse(string: String, callback: (LiveEditVO?) -> Unit) {
                        LogUtil.e("VideoLiveEditLoader => toCreateVideoLive result is $string")
                        // Text rejected by KJsonUtils.canUse is never given to Gson; the callback
                        // receives null instead, which completion reports as failure.
                        val bean = if (!KJsonUtils.canUse(string)) null else Gson()
                                .fromJson(string, LiveEditVO::class.java)
                        callback(bean)
                    }

                    override fun completion(flag: Boolean,
                                            msg: String?,
                                            data: LiveEditVO?) {
                        // The outcome depends only on whether parse produced an object: null fails
                        // the helper with an empty block, otherwise the new LiveEditVO is handed
                        // back through bean.
                        if (null == data) helper.failed {} else helper.completion { bean(data) }
                    }

                })
    }

    /** setup live basic data (title,keyword and other) */
    private fun toSetupBasicData(helper: KLoader.Helper, params: MutableMap<String, Any?>) {
        val vo = params.bean<LiveSimpleVO>()
        // The files are built first and sent together with the KStringMap fields in a single post.
        val fileList = vo.toCreateFileList("file")
        val map = KStringMap()
        map.add("liveId", vo.id)
        map.add("title", vo.title)
        map.add("subTitle", vo.subTitle)
        map.add("keywords", vo.keywords)
        map.add("startTime", vo.startTime)
        map.add("endTime", vo.endTime)
        map.add("description", vo.description)
        // Only fileUUID is guarded by a null check; the other fields are added as they are.
        if (null != vo.fileUUID) map.add("fileUUID", vo.fileUUID)
        map.add("liveAddress", vo.liveAddress)
        helper.post(
                "app/live/base",
                fileList,
                map,
                object : Parser<LiveEditVO>() {
                    override fun parse(string: String, callback: (LiveEditVO?) -> Unit) {
                        val bean = if (!KJsonUtils.canUse(string)) null else Gson()
                                .fromJson(string, LiveEditVO::class.java)
                        callback(bean)
                    }

                    override fun completion(flag: Boolean,
                                            msg: String?,
                                            data: LiveEditVO?) {
                        // Same rule as creation: a null parse result fails the helper, otherwise
                        // the edited LiveEditVO is returned via bean.
                        if (null == data) helper.failed {} else helper.completion { bean(data) }
                    }

                })
    }

    /** delete live */
    private fun toDeleteVideoLive(helper: KLoader.Helper, params: MutableMap<String, Any?>) {
        // The id read with params.long() goes both into the query string and into the request map.
        val liveId = params.long()
        helper.delete(
                "app/live?liveId=$liveId",
                { this["liveId"] = liveId },
                object : Parser<String>() {
                    override fun parse(string: String, callback: (String?) -> Unit) {
                        callback(string)
                    }

                    override fun completion(flag: Boolean,
                                            msg: String?,
                                            data: String?) {
                        // The response text is not inspected; the helper is completed for every
                        // response that reaches completion.
                        helper.completion()
                    }
                })
    }

    /** change live status */
    private fun toResetStatus(helper: KLoader.Helper, params: MutableMap<String, Any?>) {
        val liveId = params.long()
        val status = params.string()
        // The live id and the status travel both in the URL query and in the put body.
        val apiUrl = "app/live/status?liveId=${params.long()}&status=$status"
        helper.put(
                apiUrl,
                KStringMap().apply {
                    add("liveId", liveId)
                    add("status", status)
                },
                object : Parser<String>() {
                    override fun parse(string: String, callback: (String?) -> Unit) {
                        callback(string)
                    }

                    override fun completion(flag: Boolean,
                                            msg: String?, data: String?) {
                        helper.completion()
                    }

                })
    }

    /** obtain classify data */
    private fun toRequestClassifyList(helper: KLoader.Helper) {
        // 获取最后一次更新时间
        LitePal.order("updateTime desc").findFirstAsync(ColumnClassifySQL::class.java)
                .listen { sql ->
                    val timestamp = sql?.updateTime
                    // This runs inside the async listener, so the request starts only after the
                    // database lookup finishes; with an empty table sql is null and time is sent
                    // as null.
                    helper.get(
                            "app/column/vo/list",
                            {
                                // type is the enum constant's name, so renaming live in
                                // ModuleTypeENUM changes what the server receives.
                                this["type"] = ModuleTypeENUM.live.name
                                this["time"] = timestamp
                            },
                            object : Parser<ArrayList<ColumnClassifyVO>>() {
                                override fun parse(string: String,
                                                   callback: (ArrayList<ColumnClassifyVO>?) -> Unit) {
                                    // The list starts empty, so a response rejected by canUse
                                    // completes with an empty list rather than null and counts as
                                    // success.
                                    val list = arrayListOf<ColumnClassifyVO>()
                                    if (KJsonUtils.canUse(string)) {
                                        try {
                                            val array = JSONArray(string)
                                            for (i in 0 until array.length()) {
                                                // Each element is read back as text and parsed on
                                                // its own; JSON nulls come back as the string null
                                                // and are skipped, and elements rejected by canUse
                                                // are dropped instead of voiding the whole list.
                                                val str = array.getString(i)
                                                if ("null" == str || null == str) continue
                                                val model = if (!KJsonUtils.canUse(str)) null else Gson()
                                                        .fromJson(str, ColumnClassifyVO::class.java)
                                                model?.let { list.add(it) }
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                            // A malformed array reports null and returns early, so
                                            // the callback runs only once; completion then fails
                                            // the helper.
                                            callback(null)
                                            return
                                        }
                                    }
                                    callback(list)
                                }

                                // Persists the parsed rows through toSaveSQL and passes complete
                                // on to it; a null body is saved as an empty list.
                                override fun saveAsync(result: Result<ArrayList<ColumnClassifyVO>>,
                                                       complete: () -> Unit) {
                                    (result.body ?: arrayListOf()).toSaveSQL(complete)
                                }

                                override fun completion(flag: Boolean,
                                                        msg: String?,
                                                        data: ArrayList<ColumnClassifyVO>?) {
                                    // On success no bean is attached, so the list is not returned
                                    // through the helper here; saveAsync is where it is stored.
                                    if (null == data) helper.failed {} else helper.completion()
                                }

                            })
                }

    }

    /** obtain user created live data list */
    private fun toRequestLiveList(helper: KLoader.Helper, params: MutableMap<String, Any?>) {
        // The page supplies pageIndex and pageSize; results are requested sorted by createTime in
        // descending order.
        val page = params.bean<CLoader.Page>()
        helper.get(
                "app/live/vo/search",
                {
                    this["pageIndex"] = page.pageIndex
                    this["pageSize"] = page.pageSize
                    this["order"] = "desc"
                    // Restricts the search to the locally stored user; when no local user exists,
                    // userId is sent as null.
                    this["userId"] = UserVO.localVO?.id
                    this["orderField"] = "createTime"
                },
                object : Parser<LiveEditListVO>() {
                    override fun parse(string: String, callback: (LiveEditListVO?) -> Unit) {
                        val model = if (!KJsonUtils.canUse(string)) null else Gson()
                                .fromJson(string, LiveEditListVO::class.java)
                        callback(model)
                    }

                    override fun completion(flag: Boolean,
                                            msg: String?,
                                            data: LiveEditListVO?) {
                        // Unlike create or preview, this always completes and passes data even
                        // when it is null, so whoever reads the bean must handle a null list.
                        helper.completion { bean(data) }
                    }

                })

    }

    /** undo approval form */
    private fun undo(helper: KLoader.Helper, params: MutableMap<String, Any?>) {
        // The approval form id goes into both the query string and the put body.
        val approvalId = params.long()
        val apiUrl = "app/approval/form/concel?approvalFormId=$approvalId"
        helper.put(
                apiUrl,
                KStringMap().apply {
                    add("approvalFormId", approvalId)
                },
                object : Parser<String>() {
                    override fun parse(string: String, callback: (String?) -> Unit) {
                        callback(string)
                    }

                    override fun completion(flag: Boolean,
                                            msg: String?,
                                            data: String?) {
                        // The response text is ignored; completion is signalled for any result.
                        helper.completion()
                    }

                })
    }

    /**
     * Fetches preview details for one live; the id is read from params inside the request lambda,
     * not before the call.
     */
    private fun toObtainPreviewData(helper: KLoader.Helper, params: MutableMap<String, Any?>) {
        LogUtil.e("EditLoader 获取直播预览数据")
        helper.get(
                "app/live/preview",
                {
                    this["liveId"] = params.long()
                },
                object : Parser<VideoLiveDetailVO>() {
                    override fun parse(string: String, callback: (VideoLiveDetailVO?) -> Unit) {
                        LogUtil.e("预览数据 $string")
                        val bean = if (!KJsonUtils.canUse(string)) null else Gson()
                                .fromJson(string, VideoLiveDetailVO::class.java)
                        callback(bean)
                    }

                    override fun completion(flag: Boolean,
                                            msg: String?,
                                            data: VideoLiveDetailVO?) {
                        // A null parse result fails the helper; otherwise the VideoLiveDetailVO is
                        // passed back via bean.
                        if (null == data) helper.failed {} else helper.completion { bean(data) }
                    }


                })


    }

    /** action to send approval form */
    private fun toSubmitApproval(helper: KLoader.Helper, params: MutableMap<String, Any?>) {
        // The params map is read as an IApprovalData; its enum settings are sent by their value,
        // while the id, scores and grade are sent as they are.
        val approvalData = params.bean<IApprovalData>()
        helper.put(
                "app/live/submit",
                KStringMap().apply {
                    add("liveId", approvalData.iApprovalDataID)
                    add("canReward", approvalData.iApprovalRewardENUM.value)
                    // The server field names differ from the interface names: the comment setting
                    // goes out as isComment and the barrage setting as canBulletScreen.
                    add("isComment", approvalData.iApprovalCommentENUM.value)
                    add("canBulletScreen", approvalData.iApprovalBarrageENUM.value)

                    add("viewScore", approvalData.iApprovalViewScoreVal)
                    add("commentScore", approvalData.iApprovalCommentScoreVal)

                    add("grade", approvalData.iApprovalGradeLevelVal)
                },
                object : Parser<LiveApprovalCallback>() {
                    override fun parse(string: String, callback: (LiveApprovalCallback?) -> Unit) {
                        val entity = if (!KJsonUtils.canUse(string)) null else Gson()
                                .fromJson(string, LiveApprovalCallback::class.java)
                        callback(entity)
                    }

                    override fun completion(flag: Boolean,
                                            msg: String?,
                                            callback: LiveApprovalCallback?) {
                        // The parameter named callback here is the parsed LiveApprovalCallback,
                        // not a function; null fails the helper, otherwise it is returned via
                        // bean.
                        if (null == callback) helper.failed {} else helper.completion {
                            bean(
                                    callback)
                        }
                    }

                })
    }

    /** push the live status to the server */
    private fun toSendListStatus(helper: KLoader.Helper, params: MutableMap<String, Any?>) {
        val liveId = params.long()
        // The status is read from the params as a LiveSTATUS and sent by its name, so the server
        // sees the constant exactly as it is declared.
        val status = params.bean<LiveSTATUS>()
        helper.post(
                "app/live/status/push",
                {
                    this["liveId"] = liveId
                    this["status"] = status.name
                },
                object : Parser<String>() {
                    override fun parse(string: String, callback: (String?) -> Unit) {
                        callback(string)
                    }

                    override fun completion(flag: Boolean,
                                            msg: String?,
                                            data: String?) {
                        // The response body is ignored and completion is signalled for any result,
                        // as in delete, status reset and undo.
                        helper.completion()
                    }


                })
    }

}
