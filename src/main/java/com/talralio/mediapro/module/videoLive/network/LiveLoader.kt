/*
 * Turns live-room request keys into HTTP calls and hands back typed results. onRequest picks a
 * private method by key string; each method reads its inputs from the parameter map with the anko
 * extension helpers, fills query or body fields, and issues a get, post or put through the KLoader
 * helper. Each call carries an anonymous Parser: parse turns the raw response string into a model
 * with Gson (the online-user list is built element by element from a JSONArray), and completion
 * reports back through helper.completion or helper.failed. A key matching no branch of the when
 * makes no call on helper at all.
 */
package com.talralio.mediapro.module.videoLive.network

import com.talralio.mediapro.core.barrage.data.BarrageSendData
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.comment.enum_.CommentLimitENUM
import com.talralio.mediapro.module.videoLive.data.BarragePushData
import com.talralio.mediapro.module.videoLive.data.LiveHeartbeatCallbackData
import com.talralio.mediapro.module.videoLive.data.LiveKickOutData
import com.talralio.mediapro.module.videoLive.data.LiveMuteData
import com.talralio.mediapro.module.videoLive.data.LiveSettingENUM
import com.talralio.mediapro.module.videoLive.data.VideoLiveAddressVO
import com.talralio.mediapro.module.videoLive.data.VideoLiveDetailVO
import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserData
import com.alribex.library.anko.bean
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.int__2
import com.alribex.library.anko.list
import com.alribex.library.anko.long__2
import com.alribex.library.anko.longAnyI
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.beanAnyI
import com.alribex.library.anko.beanAnyII
import com.alribex.library.anko.stringAny
import com.alribex.library.io.KStringMap
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class LiveLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // Keys are matched exactly as written, so a caller's key must equal one of these strings
        // character for character to reach a handler.
        when (key) {
            "LIVE.VIDEO.ONLINE_USER_KICK_OUT" -> toApplyKickOutAction(helper, params)
            "LIVE.VIDEO.ONLINE_USER" -> toRequestOnlineUserList(helper, params)
            "LIVE.VIDEO.RED_ENVELOPE" -> toPostRedEnvelope(helper, params)
            "LIVE.VIDEO.ADDRESS" -> toRequestVideoLiveAddress(helper, params)
            "LIVE.VIDEO.ONLINE_USER_MUTE" -> toApplyMuteAction(helper, params)
            "LIVE.VIDEO.DETAIL" -> toRequestVideoLiveDetail(helper, params)
            "LIVE.VIDEO.BARRAGE" -> toPostBarrageData(helper, params)
            "LIVE.VIDEO.SWITCH" -> toPostSwitchCfg(helper, params)
            "LIVE.VIDEO.HEARTBEAT" -> toPostHeartBeat(helper, params)
        }
    }

    /**
     * Sends the live id with this device's unique id, the "android" client type, the WHOLE comment
     * filter text and a fixed comment count of 3, so the detail arrives with at most a small
     * comment preview.
     */
    private fun toRequestVideoLiveDetail(helper: KLoader.Helper, p: Map<String, Any?>) {
        val liveId = long__2(p)
        helper.get("app/live/vo", {
            put("liveId", liveId)
            put("deviceToken", context.getUniqueID())
            put("clientType", "android")
            put("type", CommentLimitENUM.WHOLE.text)
            put("commentSize", 3)
        }, object : CLoader.Parser<VideoLiveDetailVO>() {
            override fun parse(string: String, callback: (VideoLiveDetailVO?) -> Unit) {
                // KJsonUtils.canUse guards Gson, so an unusable body yields null instead of an
                // attempted parse.
                callback.invoke(if (KJsonUtils.canUse(string)) Gson().fromJson(string, VideoLiveDetailVO::class.java) else null)
            }

            // Completion forwards whatever parse produced, null included, and does not look at
            // flag, so callers of this key must handle a null detail themselves.
            override fun completion(flag: Boolean, msg: String?, data: VideoLiveDetailVO?) {
                helper.completion { bean(data) }
            }
        })
    }

    /**
     * Fetches the stream address for one live id, read from the map by long__2; like the detail
     * call, a null result is passed on unchanged.
     */
    private fun toRequestVideoLiveAddress(helper: KLoader.Helper, p: Map<String, Any?>) {
        helper.get("app/live/address", {
            put("liveId", long__2(p))
        }, object : CLoader.Parser<VideoLiveAddressVO>() {
            override fun parse(string: String, callback: (VideoLiveAddressVO?) -> Unit) {
                callback.invoke(if (KJsonUtils.canUse(string)) Gson().fromJson(string, VideoLiveAddressVO::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: VideoLiveAddressVO?) {
                helper.completion { bean(data) }
            }
        })
    }

    private fun toPostBarrageData(helper: KLoader.Helper, p: Map<String, Any?>) {
        // The barrage text, uuid and playback position come from a BarrageSendData bean stored in
        // the map; the position is sent as videoTime so the message can be tied to a moment in the
        // stream.
        val sendData = (p as MutableMap<String, Any?>).bean<BarrageSendData>()
        val liveId = long__2(p)
        helper.post("app/live/bullet/screen", {
            put("liveId", liveId)
            put("deviceToken", context.getUniqueID())
            put("clientType", "android")
            put("content", sendData.content)
            put("uuid", sendData.uuid)
            put("videoTime", sendData.position)
        }, object : CLoader.Parser<BarragePushData>() {
            override fun parse(string: String, callback: (BarragePushData?) -> Unit) {
                callback.invoke(if (KJsonUtils.canUse(string)) Gson().fromJson(string, BarragePushData::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: BarragePushData?) {
                // A missing or unparseable push result is turned into a failure, so success
                // callers of this key always receive a non-null BarragePushData.
                if (data == null) {
                    helper.failed {}
                    return
                }
                helper.completion { bean(data) }
            }
        })
    }

    private fun toPostSwitchCfg(helper: KLoader.Helper, p: Map<String, Any?>) {
        val liveId = long__2(p)
        // Three LiveSettingENUM values are read through separate accessors, and each one maps to a
        // different server flag below: beanAny to isComment, beanAnyI to canReward, beanAnyII to
        // canBulletScreen.
        val linkWrite = (p as MutableMap<String, Any?>).beanAny<LiveSettingENUM>()
        val moneyWrite = (p as MutableMap<String, Any?>).beanAnyI<LiveSettingENUM>()
        val bulletWrite = (p as MutableMap<String, Any?>).beanAnyII<LiveSettingENUM>()

        // Only the switches that were passed in are sent
        val request = KStringMap().apply {
            add("liveId", liveId)
            // Each add runs only when its enum is non-null; for example, passing only the
            // bullet-screen setting sends just liveId and canBulletScreen, leaving the other two
            // switches untouched on the server.
            moneyWrite?.let { add("canReward", it.opened) }
            linkWrite?.let { add("isComment", it.opened) }
            bulletWrite?.let { add("canBulletScreen", it.opened) }
        }

        // The response body is passed through unparsed and then ignored; completion fires with no
        // payload whether or not flag reports success.
        helper.put("app/live/switch", request, object : CLoader.Parser<String>() {
            override fun parse(string: String, callback: (String?) -> Unit) {
                callback.invoke(string)
            }

            override fun completion(flag: Boolean, msg: String?, data: String?) {
                helper.completion()
            }
        })
    }

    /**
     * 直播间 ---> 请求在线用户列表
     */
    private fun toRequestOnlineUserList(helper: KLoader.Helper, p: Map<String, Any?>) {
        val liveId = long__2(p)
        // lastTime and pageSize act as a cursor for paging, and status filters which online users
        // the server returns.
        val lastTime = (p as MutableMap<String, Any?>).longAnyI()
        val status = (p as MutableMap<String, Any?>).stringAny()
        val pageSize = int__2(p)

        LogUtil.e("LiveLoader toRequestOnlineUserList liveId: $liveId, lastTime: $lastTime, status: $status")

        helper.get("app/live/online/search", {
            put("liveId", liveId)
            put("status", status)
            put("lastTime", lastTime)
            put("pageSize", pageSize)
        }, object : CLoader.Parser<ArrayList<VideoLiveOnlineUserData>>() {
            override fun parse(string: String, callback: (ArrayList<VideoLiveOnlineUserData>?) -> Unit) {
                // The list is built item by item so one bad entry is dropped instead of failing
                // the whole page.
                val list = ArrayList<VideoLiveOnlineUserData>()
                if (KJsonUtils.canUse(string)) {
                    try {
                        val array = JSONArray(string)
                        for (i in 0 until array.length()) {
                            val item = array.getString(i)
                            // Skip "null" entries and items that can't be parsed
                            if ("null" != item && item != null) {
                                val user = if (KJsonUtils.canUse(item)) Gson().fromJson(item, VideoLiveOnlineUserData::class.java) else null
                                if (user != null) {
                                    list.add(user)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // A JSONException stops the loop but keeps the users already added, so a
                        // broken array yields a partial or empty list rather than an error.
                        e.printStackTrace()
                    }
                }
                // The callback always gets a non-null list, which may be empty.
                callback.invoke(list)
            }

            override fun completion(flag: Boolean, msg: String?, data: ArrayList<VideoLiveOnlineUserData>?) {
                // The elvis fallback keeps callers from ever receiving a null list, even if parse
                // supplied none.
                helper.completion { list(data ?: arrayListOf()) }
            }
        })
    }

    /**
     * 直播间 ---> 踢用户操作
     */
    private fun toApplyKickOutAction(helper: KLoader.Helper, p: Map<String, Any?>) {
        // The liveId, userId and boolean of LiveKickOutData are sent as a form map; the boolean
        // becomes kickOut, so the same call can apply or lift the action depending on its value.
        val data = (p as MutableMap<String, Any?>).bean<LiveKickOutData>()
        val request = KStringMap().apply {
            add("liveId", data.liveId)
            add("userId", data.userId)
            add("kickOut", data.boolean)
        }

        helper.put("app/live/kickOut", request, object : CLoader.Parser<VideoLiveOnlineUserData>() {
            override fun parse(string: String, callback: (VideoLiveOnlineUserData?) -> Unit) {
                callback.invoke(if (KJsonUtils.canUse(string)) Gson().fromJson(string, VideoLiveOnlineUserData::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: VideoLiveOnlineUserData?) {
                // With no parsed user back, the action is reported as failed; on success the
                // updated online-user record is returned to the caller.
                if (data == null) {
                    helper.failed {}
                    return
                }
                helper.completion { bean(data) }
            }
        })
    }

    /**
     * 直播间 ---> 禁言操作
     */
    private fun toApplyMuteAction(helper: KLoader.Helper, p: Map<String, Any?>) {
        // Mirrors the kick-out flow with LiveMuteData, sending its boolean as disableSendMsg to
        // switch a user's chat permission on or off.
        val data = (p as MutableMap<String, Any?>).bean<LiveMuteData>()
        val request = KStringMap().apply {
            add("liveId", data.liveId)
            add("userId", data.userId)
            add("disableSendMsg", data.boolean)
        }

        helper.put("app/live/disableSendMsg", request, object : CLoader.Parser<VideoLiveOnlineUserData>() {
            override fun parse(string: String, callback: (VideoLiveOnlineUserData?) -> Unit) {
                // The raw response is logged before parsing.
                LogUtil.e("LiveLoader, toApplyMuteAction string: $string")
                callback.invoke(if (KJsonUtils.canUse(string)) Gson().fromJson(string, VideoLiveOnlineUserData::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: VideoLiveOnlineUserData?) {
                if (data == null) {
                    helper.failed {}
                    return
                }
                helper.completion { bean(data) }
            }
        })
    }

    private fun toPostRedEnvelope(helper: KLoader.Helper, p: Map<String, Any?>) {
        // The envelope's type and grantType enums are sent by their constant names, while score
        // totals, count and random bounds go as given.
        val data = (p as MutableMap<String, Any?>).bean<LiveRedEnvelopePostData>()
        helper.post("app/score/red/envelope", {
            put("liveId", data.liveId)
            put("type", data.type.name)
            put("totalScore", data.totalScore)
            put("total", data.total)
            put("grantType", data.grantType.name)
            put("randomMinScore", data.randomMinScore)
            put("randomMaxScore", data.randomMaxScore)
        }, object : CLoader.Parser<String>() {
            override fun parse(string: String, callback: (String?) -> Unit) {
                callback.invoke(string)
            }

            // The response text is ignored and completion is always called, whatever flag reports.
            override fun completion(flag: Boolean, msg: String?, s: String?) {
                helper.completion()
            }
        })
    }

    private fun toPostHeartBeat(helper: KLoader.Helper, p: Map<String, Any?>) {
        // The heartbeat identifies this device with the live id, unique device id and client type,
        // the same identity fields the detail request sends.
        helper.post("app/live/heartbeat", {
            put("liveId", long__2(p))
            put("deviceToken", context.getUniqueID())
            put("clientType", "android")
        }, object : CLoader.Parser<LiveHeartbeatCallbackData>() {
            override fun parse(string: String, callback: (LiveHeartbeatCallbackData?) -> Unit) {
                LogUtil.e("LiveLoader HeartBeat: $string")
                callback.invoke(if (KJsonUtils.canUse(string)) Gson().fromJson(string, LiveHeartbeatCallbackData::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: LiveHeartbeatCallbackData?) {
                // A heartbeat response that cannot be parsed is reported as a failure rather than
                // as an empty success.
                if (data == null) {
                    helper.failed {}
                    return
                }
                helper.completion { bean(data) }
            }
        })
    }
}
