/*
 * Sends two GET requests for a picture-live item, selected by a string key: one for its detail and
 * one for a page of its content entries. Each request builds its query from the params map. Its
 * Parser turns the response string into a value object with Gson, or into null when
 * KJsonUtils.canUse rejects the string. Completion then hands the result back through helper. The
 * detail request completes even when the data is null, while the content-list request reports
 * failure instead.
 */
package com.talralio.mediapro.module.pictureLive.network

import android.util.Log

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.comment.enum_.CommentLimitENUM
import com.talralio.mediapro.module.pictureLive.data.PictureLiveContentListVO
import com.talralio.mediapro.module.pictureLive.data.PictureLiveDetailVO
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.bean
import com.alribex.library.anko.int__2
import com.alribex.library.anko.long__2
import com.alribex.library.anko.longAnyI
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class PictureLiveLoader : CLoader() {

    /**
     * Keys other than the two below match no branch, so this method makes no call on helper for
     * them.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "LIVE.PICTURE.DETAIL" -> toRequestPictureLiveDetail(helper, params)

            "LIVE.PICTURE.CONTENT" -> toRequestPictureLiveContentList(helper, params)
        }
    }

    private fun toRequestPictureLiveDetail(helper: KLoader.Helper, params: Map<String, Any?>) {
        val pictureLiveId = params.long__2()
        helper.get("app/picture/live/vo", {
            // Only the detail request sends the device's unique ID, a fixed android client type
            // and the text of CommentLimitENUM.NOTHING.
            put("deviceToken", context.getUniqueID())
            put("pictureLiveId", pictureLiveId)
            put("clientType", "android")
            put("type", CommentLimitENUM.NOTHING.text)
        }, object : Parser<PictureLiveDetailVO>() {
            override fun parse(string: String, callback: (PictureLiveDetailVO?) -> Unit) {
                Log.e("PictureLive","data is: $string")
                // A string that canUse rejects yields null without a Gson parse attempt. Otherwise
                // a new Gson instance maps the whole body onto PictureLiveDetailVO.
                callback(if (!KJsonUtils.canUse(string)) {
                    null
                } else {
                    Gson().fromJson(string, PictureLiveDetailVO::class.java)
                })
            }

            override fun completion(flag: Boolean, msg: String?, data: PictureLiveDetailVO?) {
                // flag and msg are ignored here, so a null result is still wrapped by bean and
                // completed rather than reported as a failure.
                helper.completion {
                    bean(data)
                }
            }
        })
    }

    private fun toRequestPictureLiveContentList(helper: KLoader.Helper, params: Map<String, Any?>) {
        val pictureLiveId = params.long__2()
        helper.get("app/picture/live/content/vo", {
            put("pictureLiveId", pictureLiveId)
            // time and pageSize are read from the same params map as the id, while sort is fixed
            // to ascending order.
            put("time", (params as MutableMap<String, Any?>).longAnyI())
            put("sort", "asc")
            put("pageSize", params.int__2())
        }, object : Parser<PictureLiveContentListVO>() {
            override fun parse(string: String, callback: (PictureLiveContentListVO?) -> Unit) {
                callback(if (!KJsonUtils.canUse(string)) {
                    null
                } else {
                    Gson().fromJson(string, PictureLiveContentListVO::class.java)
                })
            }

            override fun completion(flag: Boolean, msg: String?, data: PictureLiveContentListVO?) {
                Log.e("PictureLive", "ContentList is: $data")
                // A null result, including one from a rejected string, goes to helper.failed with
                // msg, and completion is skipped.
                if (data == null) {
                    helper.failed(msg)
                    return
                }
                helper.completion {
                    bean(data)
                }
            }
        })
    }
}
