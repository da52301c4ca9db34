/*
 * Dispatches moment-related requests by string key to private handlers, each of which builds an
 * endpoint path and parameters, issues a GET, POST or DELETE through the helper, and attaches an
 * anonymous CLoader.Parser. Each parser turns the raw body into a typed value in parse, usually
 * with Gson once KJsonUtils.canUse accepts the string. Its completion then reports back through
 * this loader's completion or failed with the same helper. The release handlers and the delete
 * handler also pass a signed count to UserVO.creation and write the returned record. The
 * statistics handler reads and rewrites a per-user TalkingStatisticsLocalData cache and announces
 * the rewrite on EventBus instead of returning data through the helper.
 */
package com.talralio.mediapro.module.talking.network

import android.util.Log
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.comment.enum_.CommentLimitENUM
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.data.TalkingListData
import com.talralio.mediapro.module.talking.data.TalkingStatisticsData
import com.talralio.mediapro.module.talking.data.TalkingStatisticsLocalData
import com.talralio.mediapro.module.talking.enums.MomentTypeENUM
import com.talralio.mediapro.module.talking.enums.TalkingStatusENUM
import com.talralio.mediapro.module.talking.events.TalkingStatisticsUpdateEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.boolean
import com.alribex.library.anko.list
import com.alribex.library.anko.listAny
import com.alribex.library.anko.long
import com.alribex.library.anko.longAny
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.stringIII
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.network.api.core.KNetwork
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.util.Date

class TalkingLoader : CLoader() {

    /**
     * Routes the key to its handler and passes params on unchanged; each handler pulls its own
     * values from the map with the anko accessors such as longAny, bean, string and listAny.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "MOMENT.LIST" -> {
                toRequestMomentList(helper, params)
            }
            "MOMENT.LIST_1" -> {
                toRequestTalkingListI(helper, params)
            }
            "MOMENT.DETAIL" -> {
                toRequestTalkingDetail(helper, params)
            }
            "MOMENT.RELEASE.NORMAL" -> {
                toReleaseNormalTalking(helper, params)
            }
            "MOMENT.RELEASE.VOTE" -> {
                toMomentAddVote(helper, params)
            }
            "MOMENT.BACKGROUND.REQUEST" -> {
                toGetMomentBackground(helper)
            }
            "MOMENT.BACKGROUND.UPLOAD" -> {
                toUploadImage(helper, params)
            }
            "MOMENT.DELETE" -> {
                toDeleteMoment(helper, params)
            }
            "MOMENT.STATISTICS" -> {
                toRequestStatisticsData(helper, params)
            }
        }
    }

    /**
     * Requests a page of five moments but reports only a flag and ids. The flag is page.hasNext,
     * and the ids come from every item in all, in order. For example, a page with hasNext true and
     * items 7 and 9 completes with boolean(true) and list([7, 9]). A null parse result is not
     * treated as a failure: it completes with false and an empty list.
     */
    private fun toRequestMomentList(helper: KLoader.Helper, params: Map<String, Any?>) {
        val time = params.longAny()
        val type = params.bean<MomentTypeENUM>()
        // Only the CREATION type sends the local user's id; every other type sends a null userId.
        val userId = if (type === MomentTypeENUM.CREATION) {
            UserVO.getLocalVO()?.id
        } else {
            null
        }
        val url = "app/moments/vo/search"
        val parser: CLoader.Parser<TalkingListData> = object : CLoader.Parser<TalkingListData>() {
            override fun parse(string: String, callback: (TalkingListData?) -> Unit) {
                val data: TalkingListData? = if (KJsonUtils.canUse(string)) {
                    Gson().fromJson(string, TalkingListData::class.java)
                } else {
                    null
                }
                callback.invoke(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: TalkingListData?) {
                val hasNext = data?.page?.hasNext ?: false
                val ids = ArrayList<Long?>()
                data?.all?.let {
                    for (item in it.iterator()) {
                        ids.add(item.id)
                    }
                }
                Log.e("Moment.Loader", "ids=$ids")
                this@TalkingLoader.completion(helper) {
                    boolean(hasNext)
                    list(ids)
                }
            }
        }
        helper.get(url, {
            put("startTime", time)
            put("pageSize", 5)
            put("userId", userId)
        }, parser)
    }

    /**
     * Same endpoint as the id-only list, but it returns the whole TalkingListData. It asks for ten
     * moments, each with up to three SIMPLE comments in ascending order. The local user's id is
     * always sent, and the type only decides the isPerson flag. If Gson produced nothing, the
     * request fails with an empty block.
     */
    private fun toRequestTalkingListI(helper: KLoader.Helper, params: Map<String, Any?>) {
        val time = params.longAny()
        val type = params.bean<MomentTypeENUM>()
        val userId = UserVO.getLocalVO()?.id
        // True only for CREATION, which marks the request as a personal listing through isPerson.
        val userModel = if (type === MomentTypeENUM.CREATION) {
            true
        } else {
            false
        }
        val url = "app/moments/vo/search"
        val parser: CLoader.Parser<TalkingListData> = object : CLoader.Parser<TalkingListData>() {
            override fun parse(string: String, callback: (TalkingListData?) -> Unit) {
                val data: TalkingListData? = if (KJsonUtils.canUse(string)) {
                    Gson().fromJson(string, TalkingListData::class.java)
                } else {
                    null
                }
                callback.invoke(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: TalkingListData?) {
                if (data == null) {
                    this@TalkingLoader.failed(helper) {
                    }
                    return
                }
                this@TalkingLoader.completion(helper) {
                    bean(data)
                }
            }
        }
        helper.get(url, {
            put("startTime", time)
            put("pageSize", 10)
            put("type", CommentLimitENUM.SIMPLE.text)
            put("commentSize", 3)
            put("userId", userId)
            put("isPerson", userModel)
            put("order", "asc")
        }, parser)
    }

    /**
     * Fetches one moment by its momentsId along with up to twenty comments of the WHOLE type,
     * newest first. A body that fails canUse or parses to null is reported through failed rather
     * than as an empty success.
     */
    private fun toRequestTalkingDetail(helper: KLoader.Helper, params: Map<String, Any?>) {
        val id = params.long()
        val url = "app/moments/vo"
        val parser: CLoader.Parser<TalkingData> = object : CLoader.Parser<TalkingData>() {
            override fun parse(string: String, callback: (TalkingData?) -> Unit) {
                val data: TalkingData? = if (KJsonUtils.canUse(string)) {
                    Gson().fromJson(string, TalkingData::class.java)
                } else {
                    null
                }
                callback.invoke(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: TalkingData?) {
                if (data == null) {
                    this@TalkingLoader.failed(helper) {
                    }
                    return
                }
                this@TalkingLoader.completion(helper) {
                    bean(data)
                }
            }
        }
        helper.get(url, {
            put("momentsId", id)
            put("order", "desc")
            put("commentSize", 20)
            put("type", CommentLimitENUM.WHOLE.text)
        }, parser)
    }

    /**
     * Posts the text under content and the images as a multipart file list named "file". On
     * success it writes the record from UserVO.creation(1) before completing with the parsed
     * TalkingData; on error the failed override below chooses the message.
     */
    private fun toReleaseNormalTalking(helper: KLoader.Helper, params: Map<String, Any?>) {
        val content = params.string()
        // A missing image list becomes empty, so FileList always receives a list and a text-only
        // moment still posts with zero files.
        val images = params.listAny<File>() ?: ArrayList()
        val url = "app/moments"
        val ds = KNetwork.FileList("file", images)
        val parser: CLoader.Parser<TalkingData> = object : CLoader.Parser<TalkingData>() {
            override fun parse(string: String, callback: (TalkingData?) -> Unit) {
                LogUtil.e("TalkingLoader::toReleaseNormalTalking string: $string")
                val data: TalkingData? = if (KJsonUtils.canUse(string)) {
                    Gson().fromJson(string, TalkingData::class.java)
                } else {
                    null
                }
                callback.invoke(data)
            }

            // Maps server error codes to user-facing messages
            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                // Every code ends in exactly one failed call, and unlisted codes fall to the
                // generic message. For example, -522 shares the resource message with -521 and
                // -523, while -7 gets moment_list_request_failed. The override returns true on
                // every path.
                when (code) {
                    -515 -> {
                        this@TalkingLoader.failed(helper, context.getString(R.string.moment_list_request_failed_empty))
                    }
                    -420 -> {
                        this@TalkingLoader.failed(helper, context.getString(R.string.moment_list_request_failed_420))
                    }
                    -500 -> {
                        this@TalkingLoader.failed(helper, context.getString(R.string.moment_list_request_failed_server))
                    }
                    -520 -> {
                        this@TalkingLoader.failed(helper, context.getString(R.string.moment_list_request_failed_upload))
                    }
                    -521, -522, -523 -> {
                        this@TalkingLoader.failed(helper, context.getString(R.string.moment_list_request_failed_resource))
                    }
                    -524 -> {
                        this@TalkingLoader.failed(helper, context.getString(R.string.moment_list_request_failed_keywrods))
                    }
                    else -> {
                        this@TalkingLoader.failed(helper, context.getString(R.string.moment_list_request_failed))
                    }
                }
                return true
            }

            override fun completion(flag: Boolean, msg: String?, data: TalkingData?) {
                // A body that parsed to null counts as a failure with the generic message, and the
                // creation record is left unwritten.
                if (data == null) {
                    this@TalkingLoader.failed(helper, context.getString(R.string.moment_list_request_failed))
                    return
                }
                // The record returned for +1 is written only when it is non-null; toDeleteMoment
                // uses -1.
                val vo = UserVO.creation(1)
                vo?.write()
                this@TalkingLoader.completion(helper) {
                    bean(data)
                }
            }
        }
        helper.post(url, ds, {
            put("content", content)
        }, parser)
    }

    /**
     * Posts a vote moment from three positional string params, read as title, end time and options
     * in that order. Only -524 is handled here, and it passes the server's describe text straight
     * through. Every other code goes to the base Parser. Completion writes the creation record and
     * completes with whatever parse produced, which may be null.
     */
    private fun toMomentAddVote(helper: KLoader.Helper, params: Map<String, Any?>) {
        val title = params.stringI()
        val time = params.stringII()
        val options = params.stringIII()
        val url = "app/vote/moments"
        val parser: CLoader.Parser<TalkingData> = object : CLoader.Parser<TalkingData>() {
            override fun parse(string: String, callback: (TalkingData?) -> Unit) {
                val data: TalkingData? = if (KJsonUtils.canUse(string)) {
                    Gson().fromJson(string, TalkingData::class.java)
                } else {
                    null
                }
                callback.invoke(data)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                // Unlike the normal release, which shows a fixed keyword string for -524, the vote
                // release shows the server's own describe text.
                if (code == -524) {
                    this@TalkingLoader.failed(helper, describe)
                    return true
                }
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: TalkingData?) {
                val vo = UserVO.creation(1)
                vo?.write()
                this@TalkingLoader.completion(helper) {
                    bean(data)
                }
            }
        }
        helper.post(url, {
            put("content", title)
            put("endTime", time)
            put("title", title)
            put("options", options)
        }, parser)
    }

    /**
     * Fetches the current moment background as a FileSQL record, using a GET with no parameters on
     * the same path the upload posts to.
     */
    private fun toGetMomentBackground(helper: KLoader.Helper) {
        val url = "app/moments/backimage"
        val parser: CLoader.Parser<FileSQL> = object : CLoader.Parser<FileSQL>() {
            override fun parse(string: String, callback: (FileSQL?) -> Unit) {
                val data: FileSQL? = if (KJsonUtils.canUse(string)) {
                    Gson().fromJson(string, FileSQL::class.java)
                } else {
                    null
                }
                callback.invoke(data)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                this@TalkingLoader.failed(helper, describe)
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: FileSQL?) {
                this@TalkingLoader.completion(helper) {
                    bean(data)
                }
            }
        }
        helper.get(url, {
        }, parser)
    }

    /**
     * Uploads background images as a multipart list under "file" to the same path that
     * toGetMomentBackground reads, and returns the resulting FileSQL. A null image list becomes an
     * empty one. Errors use the base Parser's failed because nothing is overridden here.
     */
    private fun toUploadImage(helper: KLoader.Helper, params: Map<String, Any?>) {
        val images = params.listAny<File>() ?: ArrayList()
        val url = "app/moments/backimage"
        val ds = KNetwork.FileList("file", images)
        val parser: CLoader.Parser<FileSQL> = object : CLoader.Parser<FileSQL>() {
            override fun parse(string: String, callback: (FileSQL?) -> Unit) {
                val data: FileSQL? = if (KJsonUtils.canUse(string)) {
                    Gson().fromJson(string, FileSQL::class.java)
                } else {
                    null
                }
                callback.invoke(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: FileSQL?) {
                this@TalkingLoader.completion(helper) {
                    bean(data)
                }
            }
        }
        helper.post(url, ds, {
        }, parser)
    }

    private fun toDeleteMoment(helper: KLoader.Helper, params: Map<String, Any?>) {
        val id = params.long()
        // The id travels in the query string of the DELETE path itself, not through the parameter
        // block, which stays empty.
        val url = "app/moments?momentsId=$id"
        val parser: CLoader.Parser<String> = object : CLoader.Parser<String>() {
            // The body is passed along unparsed because completion does not use it.
            override fun parse(string: String, callback: (String?) -> Unit) {
                callback.invoke(string)
            }

            override fun completion(flag: Boolean, msg: String?, data: String?) {
                // The counterpart of the +1 written after a release; the record is written only
                // when creation returns one, and the helper completes with no payload.
                val vo = UserVO.creation(-1)
                vo?.write()
                this@TalkingLoader.completion(helper)
            }
        }
        helper.delete(url, {
        }, parser)
    }

    /**
     * Asks for moment statistics since the cached record's time for this user, over a fixed set of
     * statuses. The parsed list is stored back into the cache rather than handed to the helper.
     */
    private fun toRequestStatisticsData(helper: KLoader.Helper, params: Map<String, Any?>) {
        val userId = params.long()
        val source = TalkingStatisticsLocalData.read(userId)
        // Null when nothing is cached for this user, so the first request sends a null startTime.
        val time = source?.time
        // Seven status names are joined with commas when the request is built, giving
        // "pending,enable,disable,systemRejected,rejected,concelled,timeout".
        val statusSet = arrayOf(
                TalkingStatusENUM.pending.name,
                TalkingStatusENUM.enable.name,
                TalkingStatusENUM.disable.name,
                TalkingStatusENUM.systemRejected.name,
                TalkingStatusENUM.rejected.name,
                TalkingStatusENUM.concelled.name,
                TalkingStatusENUM.timeout.name)
        val url = "app/moments/statistics"
        val parser: CLoader.Parser<ArrayList<TalkingStatisticsData>> = object : CLoader.Parser<ArrayList<TalkingStatisticsData>>() {
            // Parses the body as a JSON array one element at a time; elements that are null,
            // rejected by canUse or parsed to null by Gson are dropped. A JSONException at any
            // point discards the partial list and returns null. A body that canUse rejects skips
            // the loop and returns an empty list.
            override fun parse(string: String, callback: (ArrayList<TalkingStatisticsData>?) -> Unit) {
                val list = ArrayList<TalkingStatisticsData>()
                if (KJsonUtils.canUse(string)) {
                    try {
                        val jArray = JSONArray(string)
                        val size = jArray.length()
                        for (i in 0 until size) {
                            val value = jArray.getString(i)
                            // Skip JSON nulls in the array
                            if (value == "null" || value == null) {
                                continue
                            }
                            // getString yields each object element as its JSON text, which Gson
                            // then parses into TalkingStatisticsData.
                            val data: TalkingStatisticsData? = if (KJsonUtils.canUse(value)) {
                                Gson().fromJson(value, TalkingStatisticsData::class.java)
                            } else {
                                null
                            }
                            data?.let { list.add(it) }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        callback.invoke(null)
                        return
                    }
                }
                callback.invoke(list)
            }

            override fun completion(flag: Boolean, msg: String?, data: ArrayList<TalkingStatisticsData>?) {
                // An empty result still overwrites the cache, with an empty list and the current
                // time. A null result, from a body that is not an array, leaves the cache as it is.
                if (data == null) {
                    return
                }
                val content = data ?: ArrayList()
                // The current time in milliseconds is stored with the list; the next call reads it
                // back as startTime. For example, a write at time T makes the following request
                // send startTime=T.
                val statistics = TalkingStatisticsLocalData(userId, content, false, Date().time)
                statistics.write()
                // The event carries no payload, so listeners must read the new statistics back
                // from TalkingStatisticsLocalData.
                EventBus.getDefault().post(TalkingStatisticsUpdateEvent())
            }
        }
        helper.get(url, {
            put("userId", userId)
            put("startTime", time)
            put("statusSet", statusSet.joinToString(","))
        }, parser)
    }
}
