/*
 * Turns live-module request keys into HTTP GET calls and hands each parsed result back through the
 * inherited CLoader completion or failure hooks. onRequest picks one of four private request
 * methods by key, and each builds its query parameters inside helper.get. Each also supplies a
 * Parser that turns the response string into a VO with Gson. Its completion then forwards that VO
 * to this loader via bean. The device token comes from the inherited context, so the loader needs
 * that context when a detail request runs.
 */
package com.talralio.mediapro.module.live.network

import android.util.Log
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.comment.enum_.CommentLimitENUM
import com.talralio.mediapro.module.live.data.PictureLiveContentListVO
import com.talralio.mediapro.module.live.data.PictureLiveDetailVO
import com.talralio.mediapro.module.live.data.VideoLiveAddressVO
import com.talralio.mediapro.module.live.data.VideoLiveDetailVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.getDeviceId
import com.alribex.library.anko.int__2
import com.alribex.library.anko.long__2
import com.alribex.library.anko.longAnyI
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class LiveLoader : CLoader() {

    /**
     * Routes on exact key strings; a key matching none of the four branches starts no request and
     * reports neither completion nor failure.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any>) {
        when (key) {
            "LIVE.PICTURE.CONTENT" -> toRequestPictureLiveContentList(helper, params)
            "LIVE.VIDEO.ADDRESS" -> toRequestVideoLiveAddress(helper, params)
            "LIVE.VIDEO.DETAIL" -> toRequestVideoLiveDetail(helper, params)
            "LIVE.PICTURE.DETAIL" -> toRequestPictureLiveDetail(helper, params)
        }
    }

    private fun toRequestVideoLiveDetail(helper: KLoader.Helper, params: Map<String, Any>) {
        val id = params.long__2()
        val token = context.getDeviceId()
        Log.e("IVideoLiveAble.Loader", "请求视频直播数据 $id")
        // The video detail request sends the comment type CommentLimitENUM.Whole with a
        // commentSize of 3, while the picture detail request below sends CommentLimitENUM.Nothing
        // and no size.
        helper.get("app/live/vo", {
            put("liveId", id)
            put("deviceToken", token)
            put("clientType", "android")
            put("type", CommentLimitENUM.Whole.text)
            put("commentSize", 3)
        }, object : CLoader.Parser<VideoLiveDetailVO>() {
            override fun parse(string: String, callback: (VideoLiveDetailVO?) -> Unit) {
                // When KJsonUtils.canUse rejects the string, the callback gets null instead of
                // attempting Gson parsing; a new Gson instance is built for every response.
                callback(if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, VideoLiveDetailVO::class.java))
            }

            override fun completion(flag: Boolean, msg: String?, data: VideoLiveDetailVO?) {
                // The flag and msg arguments are ignored here, so a null VO from parse still goes
                // to completion wrapped by bean, not to failed.
                this@LiveLoader.completion(helper) { bean(data) }
            }
        })
    }

    private fun toRequestPictureLiveDetail(helper: KLoader.Helper, params: Map<String, Any>) {
        val id = params.long__2()
        val token = context.getDeviceId()
        helper.get("app/picture/live/vo", {
            put("deviceToken", token)
            put("pictureLiveId", id)
            put("clientType", "android")
            put("type", CommentLimitENUM.Nothing.text)
        }, object : CLoader.Parser<PictureLiveDetailVO>() {
            override fun parse(string: String, callback: (PictureLiveDetailVO?) -> Unit) {
                Log.e("PictureLive", "data is: " + string)
                callback(if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, PictureLiveDetailVO::class.java))
            }

            override fun completion(flag: Boolean, msg: String?, data: PictureLiveDetailVO?) {
                this@LiveLoader.completion(helper) { bean(data) }
            }
        })
    }

    private fun toRequestVideoLiveAddress(helper: KLoader.Helper, params: Map<String, Any>) {
        // Unlike the detail requests, the address request sends only the live id, with no device
        // token or client type.
        helper.get("app/live/address", {
            put("liveId", params.long__2())
        }, object : CLoader.Parser<VideoLiveAddressVO>() {
            override fun parse(string: String, callback: (VideoLiveAddressVO?) -> Unit) {
                callback(if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, VideoLiveAddressVO::class.java))
            }

            override fun completion(flag: Boolean, msg: String?, data: VideoLiveAddressVO?) {
                this@LiveLoader.completion(helper) { bean(data) }
            }
        })
    }

    private fun toRequestPictureLiveContentList(helper: KLoader.Helper, params: Map<String, Any>) {
        val id = params.long__2()
        helper.get("app/picture/live/content/vo", {
            put("pictureLiveId", id)
            // The time and pageSize values come from the caller's params, and sort is fixed to
            // ascending order.
            put("time", params.longAnyI())
            put("sort", "asc")
            put("pageSize", params.int__2())
        }, object : CLoader.Parser<PictureLiveContentListVO>() {
            override fun parse(string: String, callback: (PictureLiveContentListVO?) -> Unit) {
                callback(if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, PictureLiveContentListVO::class.java))
            }

            override fun completion(flag: Boolean, msg: String?, data: PictureLiveContentListVO?) {
                Log.e("PictureLive", "ContentList is: " + data)
                // Only the content-list request turns a null result into failed(helper, msg); the
                // other three requests pass null data on to completion.
                if (data == null) this@LiveLoader.failed(helper, msg) else this@LiveLoader.completion(helper) { bean(data) }
            }
        })
    }

}
